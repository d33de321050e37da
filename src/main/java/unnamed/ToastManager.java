/*
 * Queues toasts and shows them one at a time through this Handler's message loop. The head of the
 * queue is posted as a show message, and showing it adds its view to its view group with an
 * entrance animation. Timed toasts then post a dismiss message after their duration. Dismissing
 * runs an exit animation, removes the view and polls the head, and the next toast is shown once
 * that animation ends. cancelForActivity drops every queued toast of an activity along with its
 * pending messages.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.zalvivio.supertoasts.SuperActivityToast;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Built with Handler's no-argument constructor, so messages run on the looper of the thread that
 * first calls getInstance.
 */
public class ToastManager extends Handler {
    public static ToastManager instance;
    /**
     * The head is the toast on screen or about to be shown; it stays queued until dismissToast
     * polls it.
     */
    public final LinkedList<SuperActivityToast> queue;

    /**
     * Static hook that the exit animation listener uses to start the next toast.
     */
    public static void scheduleNext(ToastManager manager) {
        manager.showNextToast();
    }

    public static synchronized ToastManager getInstance() {
        if (instance != null) {
            return instance;
        }
        return instance = new ToastManager();
    }

    public ToastManager() {
        queue = new LinkedList<>();
    }

    /**
     * Only the head is ever posted, so a new toast appears at once only when it lands at the head
     * of an empty queue.
     */
    public void enqueue(SuperActivityToast superActivityToast) {
        queue.add(superActivityToast);
        showNextToast();
    }

    public void cancelForActivity(Activity activity) {
        // For each toast of the activity, removes the view if it is showing, clears both its
        // pending show and dismiss messages so neither fires later, and takes it out of the queue.
        Iterator<SuperActivityToast> iterator = queue.iterator();
        while (iterator.hasNext()) {
            SuperActivityToast next = iterator.next();
            if (next.getActivity() != null && next.getActivity().equals(activity)) {
                if (next.isShowing()) {
                    next.getViewGroup().removeView(next.getView());
                }
                removeMessages(1146306900, next);
                removeMessages(1381187924, next);
                iterator.remove();
            }
        }
    }

    /**
     * Toasts that are already showing are ignored; an IllegalStateException from addView, such as
     * for a view that already has a parent, drops all toasts of that activity.
     */
    public final void showToast(final SuperActivityToast superActivityToast) {
        if (!superActivityToast.isShowing()) {
            ViewGroup k = superActivityToast.getViewGroup();
            View j = superActivityToast.getView();
            if (k != null) {
                try {
                    k.addView(j);
                    if (!superActivityToast.isAnimationSkipped()) {
                        // createOutAnimation builds the entrance, which fades in from alpha 0.
                        j.startAnimation(createOutAnimation(superActivityToast));
                    }
                } catch (IllegalStateException unused) {
                    cancelForActivity(superActivityToast.getActivity());
                }
            }
            // Indeterminate toasts get no timed dismiss and stay until dismissToast or
            // cancelForActivity removes them.
            if (!superActivityToast.isIndeterminate()) {
                Message obtainMessage = obtainMessage(1381187924);
                obtainMessage.obj = superActivityToast;
                // The delay also covers the entrance: a 2000 ms FLYIN toast is dismissed after
                // 2000 + 250 = 2250 ms.
                sendMessageDelayed(obtainMessage, superActivityToast.getDuration() + createOutAnimation(superActivityToast).getDuration());
            }
        }
    }

    /**
     * Builds the exit animation used by dismissToast. FLYIN slides right by three quarters of its
     * own width, SCALE shrinks to 90% around its centre, and POPUP drops by a tenth of its height,
     * each fading out in 250 ms; any other value just fades out over 500 ms.
     */
    public final Animation createInAnimation(SuperActivityToast superActivityToast) {
        if (superActivityToast.getToastAnimation() == ToastAnimation.FLYIN) {
            TranslateAnimation translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.75f, 1, 0.0f, 1, 0.0f);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setInterpolator(new AccelerateInterpolator());
            animationSet.setDuration(250);
            return animationSet;
        } else if (superActivityToast.getToastAnimation() == ToastAnimation.SCALE) {
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, 1, 0.5f, 1, 0.5f);
            AlphaAnimation alphaAnimation2 = new AlphaAnimation(1.0f, 0.0f);
            AnimationSet animationSet2 = new AnimationSet(true);
            animationSet2.addAnimation(scaleAnimation);
            animationSet2.addAnimation(alphaAnimation2);
            animationSet2.setInterpolator(new DecelerateInterpolator());
            animationSet2.setDuration(250);
            return animationSet2;
        } else if (superActivityToast.getToastAnimation() == ToastAnimation.POPUP) {
            TranslateAnimation translateAnimation2 = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 0.1f);
            AlphaAnimation alphaAnimation3 = new AlphaAnimation(1.0f, 0.0f);
            AnimationSet animationSet3 = new AnimationSet(true);
            animationSet3.addAnimation(translateAnimation2);
            animationSet3.addAnimation(alphaAnimation3);
            animationSet3.setInterpolator(new DecelerateInterpolator());
            animationSet3.setDuration(250);
            return animationSet3;
        } else {
            AlphaAnimation alphaAnimation4 = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation4.setDuration(500);
            alphaAnimation4.setInterpolator(new AccelerateInterpolator());
            return alphaAnimation4;
        }
    }

    /**
     * Builds the entrance animation, the reverse of each exit: the same moves run back to the
     * resting place while alpha rises from 0 to 1.
     */
    public final Animation createOutAnimation(SuperActivityToast superActivityToast) {
        if (superActivityToast.getToastAnimation() == ToastAnimation.FLYIN) {
            TranslateAnimation translateAnimation = new TranslateAnimation(1, 0.75f, 1, 0.0f, 1, 0.0f, 1, 0.0f);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setInterpolator(new DecelerateInterpolator());
            animationSet.setDuration(250);
            return animationSet;
        } else if (superActivityToast.getToastAnimation() == ToastAnimation.SCALE) {
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, 1, 0.5f, 1, 0.5f);
            AlphaAnimation alphaAnimation2 = new AlphaAnimation(0.0f, 1.0f);
            AnimationSet animationSet2 = new AnimationSet(true);
            animationSet2.addAnimation(scaleAnimation);
            animationSet2.addAnimation(alphaAnimation2);
            animationSet2.setInterpolator(new DecelerateInterpolator());
            animationSet2.setDuration(250);
            return animationSet2;
        } else if (superActivityToast.getToastAnimation() == ToastAnimation.POPUP) {
            TranslateAnimation translateAnimation2 = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.1f, 1, 0.0f);
            AlphaAnimation alphaAnimation3 = new AlphaAnimation(0.0f, 1.0f);
            AnimationSet animationSet3 = new AnimationSet(true);
            animationSet3.addAnimation(translateAnimation2);
            animationSet3.addAnimation(alphaAnimation3);
            animationSet3.setInterpolator(new DecelerateInterpolator());
            animationSet3.setDuration(250);
            return animationSet3;
        } else {
            AlphaAnimation alphaAnimation4 = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation4.setDuration(500);
            alphaAnimation4.setInterpolator(new DecelerateInterpolator());
            return alphaAnimation4;
        }
    }

    /**
     * Emptiness is checked first because peek returns null on an empty queue; a head without an
     * activity, or one already showing, is not posted.
     */
    public final void showNextToast() {
        SuperActivityToast peek = queue.peek();
        if (!queue.isEmpty() && peek.getActivity() != null && !peek.isShowing()) {
            Message obtainMessage = obtainMessage(1146306900);
            obtainMessage.obj = peek;
            sendMessage(obtainMessage);
        }
    }

    public void dismissToast(final SuperActivityToast superActivityToast) {
        // A toast not on screen is only removed from the queue, and no next toast is scheduled.
        if (!superActivityToast.isShowing()) {
            queue.remove(superActivityToast);
            return;
        }
        // Cancels the timed dismiss in case this call came from elsewhere before it fired.
        removeMessages(1381187924, superActivityToast);
        final ViewGroup k = superActivityToast.getViewGroup();
        final View j = superActivityToast.getView();
        if (k != null) {
            Animation createInAnimation = createInAnimation(superActivityToast);
            createInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (superActivityToast.getOnDismissListener() != null) {
                        superActivityToast.getOnDismissListener().onDismiss(superActivityToast.getView());
                    }
                    // Runs only after the exit animation ends, so the next toast waits for it.
                    scheduleNext(ToastManager.this);
                }
            });
            j.startAnimation(createInAnimation);
            k.removeView(j);
            // poll drops whatever is at the head of the queue; it does not search for this toast.
            queue.poll();
        }
    }

    @Override
    public void handleMessage(Message message) {
        SuperActivityToast obj = (SuperActivityToast) message.obj;
        int i = message.what;
        // The show code leads to showToast and the dismiss code to dismissToast; any other code
        // goes to Handler's default handling.
        if (i != 1146306900) {
            if (i != 1381187924) {
                super.handleMessage(message);
            } else {
                dismissToast(obj);
            }
        } else {
            showToast(obj);
        }
    }
}
