/*
 * Runs on a background thread. It checks that the file exists, compares its MD5 with the recipe's
 * when the recipe names one, and then unpacks every entry under the step folder, throwing on any
 * entry that would resolve outside it. Progress counts the compressed bytes pulled from the file,
 * so it follows the archive's size, not the number of entries. Any failure, including an I/O error
 * part-way through, yields false and leaves the entries written so far in place.
 */
package app.device.core.recipe;

import android.os.AsyncTask;
import android.text.TextUtils;

import app.download.RecipeResourceDownloader;

import com.dalrodor.library.device.database.entity.RecipeEntity;
import com.dalrodor.library.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a recipe's downloaded media archive (a zip of the step videos) into the recipe's step
 * folder, publishing the share of the archive read so far (0..100). The result is true when the
 * archive matches the recipe's MD5 (when it names one) and every entry was written.
 */
public class MediaArchiveTask extends AsyncTask<Void, Integer, Boolean> {

    private final RecipeEntity recipe;

    private final String filePath;

    public MediaArchiveTask(RecipeEntity recipe, String filePath) {
        this.recipe = recipe;
        this.filePath = filePath;
    }

    /**
     * Never throws: a missing file, a digest mismatch and any I/O or digest error all become
     * false, each with a log line.
     */
    @Override
    protected Boolean doInBackground(Void... voids) {
        File archive = new File(filePath);
        if (!archive.isFile()) {
            LogUtils.Stan("media archive missing: " + filePath);
            return false;
        }
        try {
            String md5 = recipe.getMediaArchiveMd5();
            // A null or empty MD5 skips the check. The comparison ignores case, so an upper-case
            // value matches the lower-case hex from md5Of.
            if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(md5Of(archive))) {
                LogUtils.Stan("media archive md5 mismatch: " + filePath);
                return false;
            }
            // The target folder comes from the downloader for this recipe; the check in unzip
            // keeps every entry under it.
            unzip(archive, new File(RecipeResourceDownloader.getInstance().getStepGroupFolder(recipe)));
            return true;
        } catch (IOException | NoSuchAlgorithmException e) {
            LogUtils.Stan("media archive unpack failed: " + e);
            return false;
        }
    }

    private void unzip(File archive, File folder) throws IOException {
        // At least 1, so an empty file cannot cause a division by zero in the progress sum.
        long total = Math.max(archive.length(), 1);
        // The separator is appended so that a sibling folder sharing the prefix, such as "steps2"
        // next to "steps", does not pass the check below.
        String root = folder.getCanonicalPath() + File.separator;
        try (CountingInputStream counting = new CountingInputStream(new FileInputStream(archive));
             ZipInputStream zip = new ZipInputStream(counting)) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                // The entry name is joined to the folder and then canonicalised, so any ".."
                // segments are resolved before the prefix test.
                File target = new File(folder, entry.getName());
                // an entry must not leave the recipe's folder
                if (!target.getCanonicalPath().startsWith(root)) {
                    throw new IOException("entry outside folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parents are created because an entry may name a file in a folder that has no
                // directory entry of its own.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int read;
                    // The zip stream returns -1 at the end of the current entry, so this loop
                    // copies exactly one entry.
                    while ((read = zip.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                }
                // Share of the archive's bytes read so far: 600 000 of 2 000 000 bytes gives 30.
                // The counter may run ahead of the entry just written, because the zip stream
                // reads in blocks.
                publishProgress((int) (counting.count * 100 / total));
            }
        }
        // Always ends at 100, including for an archive with no entries.
        publishProgress(100);
    }

    private static String md5Of(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
        }
        // Treats the digest as an unsigned number and pads it to 32 hex digits, so a digest that
        // starts with zero bytes keeps its leading zeros.
        return String.format("%032x", new BigInteger(1, digest.digest()));
    }

    /**
     * Counts the bytes passing through both read methods; end of stream (-1) and zero-length reads
     * add nothing.
     */
    private static final class CountingInputStream extends java.io.FilterInputStream {
        private long count;

        CountingInputStream(InputStream in) {
            super(in);
        }

        @Override
        public int read() throws IOException {
            int b = super.read();
            if (b >= 0) {
                count++;
            }
            return b;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            int n = super.read(b, off, len);
            if (n > 0) {
                count += n;
            }
            return n;
        }
    }
}
