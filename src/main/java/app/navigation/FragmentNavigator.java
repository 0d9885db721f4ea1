/*
 * Turns navigation requests into calls on one FragmentStack, taking either a fragment instance or
 * a numeric id that FragmentRouter resolves, and tags each fragment with its simple class name.
 * Back navigation never empties the stack: when only one fragment is left it falls through to
 * goHome. Most methods ignore a null target.
 */
package app.navigation;

import android.os.Bundle;

import com.velronex.device.fragments.base.BaseFragment;
import com.velronex.device.fragments.base.HomeBaseFragment;
import com.velronex.device.fragments.other.HomeFragment;

public class FragmentNavigator {

  private final FragmentStack stack;

  public FragmentNavigator(FragmentStack fragmentStack) {
    this.stack = fragmentStack;
  }

  public FragmentStack getStack() {
    return stack;
  }

  /**
   * Does nothing on an empty stack, so the first fragment has to arrive through a push or an open
   * call.
   */
  public void replaceCurrent(BaseFragment fragment) {
    if (stack.getSize() > 0 && fragment != null) {
      stack.replace(fragment, fragment.getClass().getSimpleName());
    }
  }

  /**
   * canPop is true only when more than one fragment is on the stack, so the last one is never
   * popped and goHome runs instead.
   */
  public void goBack() {
    if (stack.canPop()) {
      stack.popCurrent();
    } else {
      // There must at least one fragment for FragmentStack
      goHome();
    }
  }

  public void goBackWithAnimation(int enter, final int exit) {
    if (stack.canPop()) {
      stack.pop(enter, exit);
    } else {
      // There must at least one fragment for FragmentStack
      goHome();
    }
  }

  /**
   * Iteration runs bottom to top, so the lowest HomeFragment is reused. With stack [Home, A, B]
   * and Home hidden, replace drops B, hides A and shows Home, leaving [A, Home].
   */
  public void goHome() {
    if (stack.canPop()) {
      for (BaseFragment fragment : stack.getStack()) {
        if (fragment instanceof HomeFragment) {
          stack.replace(fragment, fragment.getClass().getSimpleName());
          return;
        }
      }
    }
    // A lone HomeFragment is already home. Any other case, including no HomeFragment being found,
    // replaces the top with the fragment FragmentRouter yields for id 1000.
    if (!stack.canPop() && stack.getCurrentFragment() instanceof HomeFragment) {
      return;
    }
    replaceCurrent(FragmentRouter.findOrCreateFragment(this, null, 1000));
  }

  public void openFragmentById(int fragmentId, Bundle args, boolean replace) {
    // FragmentRouter may return null, in which case nothing changes.
    BaseFragment targetFragment = FragmentRouter.findOrCreateFragment(this, args, fragmentId);
    if(targetFragment != null){
      if (replace) {
        stack.replace(targetFragment, targetFragment.getClass().getSimpleName());
      } else {
        stack.push(targetFragment, targetFragment.getClass().getSimpleName());
      }
    }
  }

  public void pushFragmentWithAnimation(BaseFragment targetFragment, int enter, int exit) {
    if(targetFragment != null){
      stack.pushWithAnimation(targetFragment, targetFragment.getClass().getSimpleName(), enter, exit);
    }
  }

  public void openFragmentWithAnimation(BaseFragment targetFragment, int enter, int exit, boolean replace) {
    if(targetFragment != null){
      if (replace) {
        stack.replaceWithAnimation(targetFragment, targetFragment.getClass().getSimpleName(), enter, exit);
      } else {
        stack.pushWithAnimation(targetFragment, targetFragment.getClass().getSimpleName(), enter, exit);
      }
    }
  }

  public void openFragment(BaseFragment targetFragment, boolean replace) {
    if(targetFragment != null){
      if (replace) {
        stack.replace(targetFragment, targetFragment.getClass().getSimpleName());
      } else {
        stack.push(targetFragment, targetFragment.getClass().getSimpleName());
      }
    }
  }

  public void openFragmentUnlessTop(BaseFragment targetFragment, boolean replace, boolean skipIfTop) {
    if (targetFragment == null) {
      return;
    }

    // This compares by identity, so an equal but distinct instance is still opened.
    if (skipIfTop && stack.getCurrentFragment() == targetFragment) {
      return;
    }

    if (replace) {
      stack.replace(targetFragment, targetFragment.getClass().getSimpleName());
    } else {
      stack.push(targetFragment, targetFragment.getClass().getSimpleName());
    }
  }

  public void redirect(Bundle args) {
    // args must be non-null; a missing key reads as 0 under Bundle.getInt.
    int targetFragmentId = args.getInt("key_redirect_fragment_id");
    // With a HomeBaseFragment present, the new target goes on top of it as its back target, both
    // under the HomeBaseFragment's tag; otherwise the target is pushed onto the current stack.
    if(stack.canPop()){
      for (BaseFragment fragment : stack.getStack()) {
        if (fragment instanceof HomeBaseFragment) {
          stack.replaceWithBackTarget(fragment, FragmentRouter.createFragment(this, args, targetFragmentId), fragment.getClass().getSimpleName());
          return;
        }
      }
    }
    stack.push(FragmentRouter.findOrCreateFragment(this, args, targetFragmentId),
        FragmentRouter.findOrCreateFragment(this, args, targetFragmentId).getClass().getSimpleName());
  }

}
