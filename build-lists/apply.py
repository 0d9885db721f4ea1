#!/usr/bin/env python3
"""Regenerate the pom's compile list of a checkout from its build-lists/*.txt.
Usage: python3 build-lists/apply.py [CHECKOUT]   (default: the checkout this script lies in)
Each list: one source path a line, relative to src/main/java; whole folders are condensed to folder/*.java.
Every folder of stubs/ that holds .java files is included whole."""
import glob, os, re, sys, collections
top = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else os.path.join(os.path.dirname(__file__), ".."))
root = os.path.join(top, 'src/main/java')
files = set()
for p in sorted(glob.glob(os.path.join(top, 'build-lists/*.txt'))):
    for l in open(p):
        l = l.strip()
        if l and not l.startswith('#'):
            if os.path.exists(os.path.join(root, l)):
                files.add(l)
            else:
                print('no such file:', os.path.basename(p), l)
byd = collections.defaultdict(set)
for f in files:
    byd[os.path.dirname(f)].add(os.path.basename(f))
out = []
for d in sorted(byd):
    allf = {x for x in os.listdir(os.path.join(root, d)) if x.endswith('.java')}
    if byd[d] >= allf:
        out.append(f'{d}/*.java')
    else:
        out.extend(f'{d}/{x}' for x in sorted(byd[d]))
stubs = []
sroot = os.path.join(top, 'stubs')
for dp, dn, fn in os.walk(sroot):
    if any(f.endswith('.java') for f in fn):
        stubs.append(os.path.relpath(dp, sroot) + '/*.java')
block = '\n'.join(f'            <include>{o}</include>' for o in out + sorted(stubs))
pomf = os.path.join(top, 'pom.xml')
pom = open(pomf).read()
pom = re.sub(r'(<!-- COMPILE-LIST -->).*?(\n          </includes>)', lambda m: m.group(1) + '\n' + block + m.group(2), pom, flags=re.S)
open(pomf, 'w').write(pom)
print(len(files), 'files,', len(out) + len(stubs), 'includes')
