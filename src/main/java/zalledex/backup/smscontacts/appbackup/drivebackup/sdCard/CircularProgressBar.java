/*
 * The ring is laid out again in every onDraw from the view's current width and height, so it needs
 * no measure or size-change hook. The progress field is the state shared between the animator's
 * update callback, which writes it, and onDraw, which reads it. Each write is followed by
 * invalidate, so a new frame is drawn. The title and subtitle are only stored and redrawn; the
 * view does not work out the percentage text itself.
 */
package zalledex.backup.smscontacts.appbackup.drivebackup.sdCard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A storage gauge: a ring filled to the progress (0..100) with a title (the percentage) and a
 * subtitle (used/total) in its middle. animateProgressTo fills the ring from one value to the
 * other and reports each step to the listener. The texts are drawn, and read out as its content
 * description.
 */
public class CircularProgressBar extends View {

    public interface ProgressAnimationListener {
        void onAnimationStart();

        void onAnimationProgress(int progress);

        void onAnimationFinish();
    }

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint subTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private String title = "";
    private String subTitle = "";

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        titlePaint.setColor(Color.parseColor("#3F51B5"));
        titlePaint.setTextAlign(Paint.Align.CENTER);
        subTitlePaint.setColor(Color.DKGRAY);
        subTitlePaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * listener must not be null, since all three callbacks call it without a check. from and to
     * are not clamped to 0..100.
     */
    public void animateProgressTo(final int from, final int to, final ProgressAnimationListener listener) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(1500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Integer) animation.getAnimatedValue();
                invalidate();
                // Called once per animation frame, after invalidate, with the same value the next
                // onDraw will use.
                listener.onAnimationProgress(progress);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationFinish();
            }
        });
        animator.start();
    }

    public void setTitle(String title) {
        this.title = title;
        // Joins both texts with a space. Before the subtitle is set, the description ends in a
        // trailing space, because subTitle starts as "".
        setContentDescription(this.title + " " + this.subTitle);
        invalidate();
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        setContentDescription(this.title + " " + this.subTitle);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12f;
        ringPaint.setStrokeWidth(stroke);
        // The stroke is centred on the oval's edge, so the oval is inset by half a stroke on each
        // side. For a 240x300 view: size 240, stroke 20, left (240-240+20)/2 = 10, top
        // (300-240+20)/2 = 40, and the oval runs from 10,40 to 230,260, centred on 120,150.
        float left = (getWidth() - size + stroke) / 2f;
        float top = (getHeight() - size + stroke) / 2f;
        oval.set(left, top, left + size - stroke, top + size - stroke);
        ringPaint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.parseColor("#3F51B5"));
        // The arc starts at 12 o'clock (-90°) and sweeps clockwise. For progress 25 the sweep is
        // 360*25/100 = 90°, ending at 3 o'clock; the float math keeps fractions of a degree.
        canvas.drawArc(oval, -90, 360f * progress / 100f, false, ringPaint);
        titlePaint.setTextSize(size / 5f);
        subTitlePaint.setTextSize(size / 12f);
        // The title's baseline sits on the vertical centre, so its text rises above the centre.
        // The subtitle's baseline is size/7 lower: for size 240 that is about 34 px, with text
        // sizes of 48 and 20.
        canvas.drawText(title, getWidth() / 2f, getHeight() / 2f, titlePaint);
        canvas.drawText(subTitle, getWidth() / 2f, getHeight() / 2f + size / 7f, subTitlePaint);
    }
}
