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

    /**
     * When the flying view lands, the badge is shown or redrawn, the flyer is hidden and the
     * new-record count is refreshed.
     */
    public void onAnimationEnd(Animation animation)
    {
        if (activity.newRecordBadge.getVisibility() == View.VISIBLE)
        {
            activity.newRecordBadge.invalidate();
        }
        else
        {
            activity.newRecordBadge.setVisibility(View.VISIBLE);
        }
        activity.flyingView.clearAnimation();
        activity.flyingView.setVisibility(View.INVISIBLE);

        activity.updateNewRecordCount();

        // The list is redrawn only when it exists and is visible.
        if (activity.recordListView != null && activity.recordListView.getVisibility() == View.VISIBLE)
        {
            activity.recordListView.invalidate();
        }
    }

    public void onAnimationRepeat(Animation animation)
    {
    }
}
