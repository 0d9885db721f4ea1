package com.velronex.device.fragments.guidecook;

import c.b_2;

import com.dalrodor.library.device.widget.veltatra.tab.VeltaTraBaseView;

import java.util.List;

/**
 * Injects the step's cook control views straight into the fragment field; it replaces any list
 * already set.
 */
public final class GuidedCookModeFragmentMembersInjector implements b_2<GuidedCookModeFragment> {
  public static void injectVeltaTraViews(GuidedCookModeFragment instance,
      List<VeltaTraBaseView> veltaTraViews) {
    instance.veltaTraViews = veltaTraViews;
  }
}
