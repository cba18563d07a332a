package superimpose.levitatecamera.magiclevitation.fly.in.air.bigcamera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/** An ImageView whose picture is clipped to a rounded rectangle inside its padding. */
public class Solid_Roundcorner extends ImageView {

    private final Path mClip = new Path();
    private final RectF mRect = new RectF();

    public Solid_Roundcorner(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The padding box is clipped, since that is where the picture is drawn.
        mRect.set(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        float radius = Math.min(mRect.width(), mRect.height()) * 0.25f;
        mClip.reset();
        mClip.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
