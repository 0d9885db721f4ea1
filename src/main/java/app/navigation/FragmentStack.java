/*
 * Keeps a LinkedList in step with the fragments added to one container, its last element being the
 * fragment on screen, and applies each change as one FragmentTransaction. push shows or adds a
 * fragment on top, replace first drops the current top, pop drops it and re-shows the one below,
 * and the two clearCache methods strip the list down to chosen home fragments. Showing or adding a
 * fragment hides the visible top first, so only the last element is shown. Every operation except
 * the clearCache methods commits with commitAllowingStateLoss and runs executePendingTransactions
 * at once, so isAdded and isHidden reflect the change before the next call.
 */
package app.navigation;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velronex.device.fragments.base.BaseFragment;
import com.velronex.device.fragments.guidecook.GuidedCookHomeFragment;
import com.velronex.device.fragments.manualcook.ManualCookHomeFragment;
import com.velronex.device.fragments.other.HomeFragment;

import java.util.LinkedList;

public final class FragmentStack {

  private FragmentManager fragmentManager;
  /**
   * Index 0 is the bottom and the last element is the top; iteration runs bottom to top.
   */
  private LinkedList<BaseFragment> stack = new LinkedList<>();
  /**
   * View id that every fragment is added into.
   */
  private int containerId;
  /**
   * Optional; when null, adds and re-shows notify nobody.
   */
  private FragmentAddListener listener;

  private FragmentStack(FragmentManager fragmentManager, int containerId) {
    this.fragmentManager = fragmentManager;
    this.containerId = containerId;
  }

  public static FragmentStack create(FragmentManager fragmentManager, int containerId) {
    return new FragmentStack(fragmentManager, containerId);
  }

  public void setListener(FragmentAddListener listener) {
    this.listener = listener;
  }

  /**
   * Places fragmentToReplace as replace does, then adds backFragment above it under the same tag,
   * so a later pop returns to fragmentToReplace.
   */
  public void replaceWithBackTarget(BaseFragment fragmentToReplace, BaseFragment backFragment, String tag) {
    if (fragmentToReplace == null) {
      return;
    }
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    if (fragmentToReplace.isAdded()) {
      // An already added fragment that is in the stack below the top costs the current top its
      // place; the top itself, or one only attached to the manager, leaves the stack alone.
      if (stack.contains(fragmentToReplace) && stack.peekLast() != fragmentToReplace) {
        removeTopFragment(fragmentTransaction);
      }

      showOrAddFragment(fragmentTransaction, fragmentToReplace, tag);
    } else {
      // A fragment not yet added takes the top's place: the top is removed and the new one
      // appended, so the size stays the same.
      removeTopFragment(fragmentTransaction);
      addFragment(fragmentTransaction, fragmentToReplace, tag);
    }
    // backFragment is skipped when it is null or already added, and then nothing sits above
    // fragmentToReplace. Else fragmentToReplace is hidden here, because hideTopFragment reads its
    // state from before this transaction showed or added it.
    if (backFragment != null && !backFragment.isAdded()) {
      hideFragment(fragmentTransaction, fragmentToReplace);
    }
    addFragment(fragmentTransaction, backFragment, tag);
    fragmentTransaction.commitAllowingStateLoss();
    // Running pending transactions right away makes isAdded and isHidden current for the next
    // operation.
    fragmentManager.executePendingTransactions();
    logOperation("replace");
  }

  /**
   * Example: with [A, B] and a new C, B is removed and C added, giving [A, C]. When fragment is
   * the added top, nothing changes unless it is hidden.
   */
  public void replace(BaseFragment fragment, String tag) {
    if (fragment == null) {
      return;
    }
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    if (fragment.isAdded()) {
      if (stack.contains(fragment) && stack.peekLast() != fragment) {
        removeTopFragment(fragmentTransaction);
      }

      showOrAddFragment(fragmentTransaction, fragment, tag);
    } else {
      removeTopFragment(fragmentTransaction);
      addFragment(fragmentTransaction, fragment, tag);
    }
    fragmentTransaction.commitAllowingStateLoss();
    fragmentManager.executePendingTransactions();
    logOperation("replace");
  }

  public void replaceWithAnimation(BaseFragment fragment, String tag,  int enter, final int exit) {
    if (fragment == null) {
      return;
    }
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    // Animations need a non-empty stack and both ids non-zero, so the first fragment never
    // animates.
    if(getStack().size() >= 1 && enter != 0 && exit != 0) {
      fragmentTransaction.setCustomAnimations(enter, exit);
    }
    if (fragment.isAdded()) {
      if (stack.contains(fragment) && stack.peekLast() != fragment) {
        removeTopFragment(fragmentTransaction);
      }

      showOrAddFragment(fragmentTransaction, fragment, tag);
    } else {
      removeTopFragment(fragmentTransaction);
      addFragment(fragmentTransaction, fragment, tag);
    }
    fragmentTransaction.commitAllowingStateLoss();
    fragmentManager.executePendingTransactions();
    logOperation("replace");
  }

  public void push(BaseFragment fragment, String tag) {
    pushWithAnimation(fragment, tag, 0, 0);
  }

  /**
   * An added, visible fragment stays where it is, an added, hidden one moves to the top, and a new
   * one is appended.
   */
  public void pushWithAnimation(BaseFragment fragment, String tag, int enter, int exit) {
    if (fragment == null) {
      return;
    }

    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

    if(getStack().size() >= 1 && enter != 0 && exit != 0) {
      fragmentTransaction.setCustomAnimations(enter, exit);
    }

    showOrAddFragment(fragmentTransaction, fragment, tag);
    fragmentTransaction.commitAllowingStateLoss();
    fragmentManager.executePendingTransactions();
    logOperation("push");
  }

  public BaseFragment popCurrent() {
    return pop(0, 0);
  }

  public BaseFragment pop(int enter, final int exit) {
    if (canPop()) {
      FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

      if (enter != 0 || exit != 0) {
        // The four-argument form sets the same ids for the pop animations too; here either id
        // being non-zero is enough.
        fragmentTransaction.setCustomAnimations(enter, exit, enter, exit);
      }

      BaseFragment baseFragment = stack.pollLast();
      removeFragment(fragmentTransaction, baseFragment);
      // canPop guaranteed two or more entries, so this peek after the poll is non-null.
      BaseFragment lastFragment = stack.peekLast();

      // Reuses the tag the manager recorded when this fragment was added.
      showOrAddFragment(fragmentTransaction, lastFragment, lastFragment.getTag());

      fragmentTransaction.commitAllowingStateLoss();
      fragmentManager.executePendingTransactions();
      logOperation("pop");
      return baseFragment;
    }
    // Reached when one or no fragment remains; nothing is removed.
    return null;
  }


  /**
   * Only the topmost HomeFragment is kept, because polling runs from the top down; all removals
   * go into one transaction, committed here.
   */
  public void clearCacheExceptHome() {
    BaseFragment cacheFragment = null;
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    while (stack.size() > 0) {
      // Every polled entry leaves the list; only the kept HomeFragment is put back after the loop.
      BaseFragment fragment = stack.pollLast();
      if (fragment instanceof HomeFragment && cacheFragment == null) {
        cacheFragment = fragment;
      } else {
        removeFragment(fragmentTransaction, fragment);
      }
    }
    // No executePendingTransactions follows, so the manager applies these removals later than the
    // list change.
    fragmentTransaction.commitAllowingStateLoss();
    if (cacheFragment != null) {
      stack.addLast(cacheFragment);
    }
    logOperation("clearCacheHome...");
  }

  // Keeps the two topmost cook home fragments in their order; everything else is removed.
  public void clearCacheExceptCookHomes() {
    BaseFragment tempCookHomeRight = null;
    BaseFragment tempCookHomeLeft = null;
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    while (stack.size() > 0) {
      BaseFragment fragment = stack.pollLast();
      if (fragment instanceof GuidedCookHomeFragment || fragment instanceof ManualCookHomeFragment) {
        // The first match found from the top goes right and the next one goes left. With [Guided,
        // X, Manual, Y] the loop drops Y and X, and the list ends as [Guided, Manual].
        if (tempCookHomeRight == null) {
          tempCookHomeRight = fragment;
        } else if (tempCookHomeLeft == null) {
          tempCookHomeLeft = fragment;
        } else {
          removeFragment(fragmentTransaction, fragment);
        }
      } else {
        removeFragment(fragmentTransaction, fragment);
      }
    }
    fragmentTransaction.commitAllowingStateLoss();
    if (tempCookHomeLeft != null) {
      stack.addLast(tempCookHomeLeft);
    }
    if (tempCookHomeRight != null) {
      stack.addLast(tempCookHomeRight);
    }
    logOperation("clearCacheInHome...");
  }

  /**
   * Returns the live list, not a copy; changing it outside this class leaves it out of step with
   * the manager.
   */
  public LinkedList<BaseFragment> getStack() {
    return stack;
  }

  /**
   * Null on an empty stack; getCurrentFragment returns the same value.
   */
  public BaseFragment getTopFragment() {
    return stack.peekLast();
  }

  public int getSize() {
    return stack.size();
  }

  public BaseFragment getCurrentFragment() {
    return stack.peekLast();
  }

  /**
   * Requiring two entries means pop never leaves the stack empty.
   */
  public boolean canPop() {
    return stack.size() > 1;
  }

  /**
   * An added, visible fragment is a no-op, so its list position stays. A hidden one is moved to
   * the end and reported to the listener again.
   */
  private void showOrAddFragment(FragmentTransaction fragmentTransaction, BaseFragment fragment, String tag) {
    if (fragment == null) {
      return;
    }
    if (fragment.isAdded()) {
      if(fragment.isHidden()){
        hideTopFragment(fragmentTransaction);
        fragmentTransaction.show(fragment);
        stack.remove(fragment);
        stack.addLast(fragment);
        if (listener != null) {
          listener.onFragmentAdded(fragment);
        }
      }
    } else {
      addFragment(fragmentTransaction, fragment, tag);
    }
  }

  /**
   * Hides only an added, visible top, so no second hide is queued for one already hidden.
   */
  private void hideTopFragment(FragmentTransaction fragmentTransaction) {
    if (stack.size() > 0) {
      BaseFragment fragment = stack.peekLast();
      if (fragment != null && fragment.isAdded() && !fragment.isHidden()) {
        hideFragment(fragmentTransaction, fragment);
      }
    }
  }

  /**
   * An already added fragment is ignored, so no duplicate entry enters the list; the listener runs
   * before the fragment is appended.
   */
  private void addFragment(FragmentTransaction fragmentTransaction, BaseFragment fragment, String tag) {
    if (fragment == null || fragment.isAdded()) {
      return;
    }
    hideTopFragment(fragmentTransaction);
    // A null or empty tag falls back to the simple class name.
    if (TextUtils.isEmpty(tag)) {
      tag = fragment.getClass().getSimpleName();
    }
    fragmentTransaction.add(containerId, fragment, tag);
    if (listener != null) {
      listener.onFragmentAdded(fragment);
    }
    stack.addLast(fragment);
  }

  /**
   * Only updates the manager; callers take the fragment out of the list themselves.
   */
  private void removeFragment(FragmentTransaction fragmentTransaction, Fragment fragment) {
    if (fragment == null) {
      return;
    }
    if (fragment.isAdded()) {
      fragmentTransaction.remove(fragment);
    }
  }

  /**
   * The top leaves the list even when the manager no longer holds it.
   */
  private void removeTopFragment(FragmentTransaction fragmentTransaction) {
    if (!stack.isEmpty()) {
      removeFragment(fragmentTransaction, stack.pollLast());
    }
  }

  private void hideFragment(FragmentTransaction fragmentTransaction, BaseFragment fragment) {
    fragmentTransaction.hide(fragment);
  }

  private void logOperation(String flag) {
  }

  /**
   * Called on each new add and each re-show of a hidden fragment.
   */
  public interface FragmentAddListener {
    void onFragmentAdded(BaseFragment fragment);
  }
}
