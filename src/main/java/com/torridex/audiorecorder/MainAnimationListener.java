/*
 * Finishes the new-recording animation on the main screen: it shows the new-item badge, clears and
 * hides the animated view, and refreshes the record count.
 */
package com.torridex.audiorecorder;

import android.view.View;
import android.view.animation.Animation;

class MainAnimationListener implements Animation.AnimationListener
{
    final MainActivity activity;

    MainAnimationListener(MainActivity activity)
    {
        this.activity = activity;
    }

    public void onAnimationStart(Animation animation)
    {
    }

    public void onAnimationEnd(Animation animation)
    {
        // A badge that is already visible is only redrawn; a hidden one is made visible.
        if (activity.newIndexImage.getVisibility() == View.VISIBLE)
        {
            activity.newIndexImage.invalidate();
        }
        else
        {
            activity.newIndexImage.setVisibility(View.VISIBLE);
        }
        activity.newRecordAnim.clearAnimation();
        activity.newRecordAnim.setVisibility(View.INVISIBLE);

        // The count is refreshed when the animation ends, not when recording stops.
        activity.updateRecordCount();

        if (activity.gotoListLayout != null && activity.gotoListLayout.getVisibility() == View.VISIBLE)
        {
            activity.gotoListLayout.invalidate();
        }
    }

    public void onAnimationRepeat(Animation animation)
    {
    }
}
