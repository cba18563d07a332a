package superimpose.levitatecamera.magiclevitation.fly.in.air.bigcamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A bitmap drawn over the picture through a matrix, which the user drags, scales and turns.
 * The view covers the whole picture, but it takes only the touches that land on its bitmap or,
 * in edit mode, on its handles; the others pass to the views below. In edit mode it draws a
 * frame, a delete handle at the bitmap's top-left corner and a scale/turn handle at its
 * bottom-right corner. Subclasses pass the events on to their own listener types.
 */
public abstract class Solid_StickerBase extends View {

    private static final int NONE = 0, DRAG = 1, TRANSFORM = 2, DELETE = 3;

    private Bitmap mBitmap;
    /** Maps bitmap coordinates to view coordinates. */
    private final Matrix mMatrix = new Matrix();
    private final Matrix mStartMatrix = new Matrix();
    private final Matrix mInverse = new Matrix();
    private final float[] mPoint = new float[2];
    /** Bitmap corners in view coordinates: top-left, top-right, bottom-right, bottom-left. */
    private final float[] mCorners = new float[8];

    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDeletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTransformPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mHandleRadius, mTouchRadius, mTouchSlop, mMinSize;

    private boolean mInEdit, mPlaced, mMoved;
    private int mMode = NONE;
    private float mDownX, mDownY, mLastX, mLastY;
    private float mCenterX, mCenterY, mStartDistance, mStartAngle, mStartScale;

    protected Solid_StickerBase(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mHandleRadius = 12 * density;
        mTouchRadius = 24 * density;
        mMinSize = 48 * density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2 * density);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setShadowLayer(density, 0, 0, Color.BLACK);
        mDeletePaint.setColor(0xFFE53935);
        mTransformPaint.setColor(0xFF1E88E5);
        mMarkPaint.setStyle(Paint.Style.STROKE);
        mMarkPaint.setStrokeWidth(2 * density);
        mMarkPaint.setStrokeCap(Paint.Cap.ROUND);
        mMarkPaint.setColor(Color.WHITE);
    }

    /** The delete handle was tapped (in edit mode). */
    protected abstract void onDeleteRequested();

    /** A touch landed on the bitmap or a handle: the caller should make this the edited one. */
    protected abstract void onEditRequested();

    /** A touch landed on the bitmap or a handle: the caller should bring this to the front. */
    protected abstract void onTopRequested();

    /** The bitmap was tapped without being moved. */
    protected void onTapped() {
    }

    /** Shows bitmap centred over the view, scaled down if needed to fit easily inside it. */
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mPlaced = false;
        placeIfReady();
        invalidate();
    }

    /** Swaps the drawn bitmap but keeps its centre, scale and angle. */
    protected void replaceBitmap(Bitmap bitmap) {
        if (mPlaced && mBitmap != null && bitmap != null) {
            mMatrix.preTranslate((mBitmap.getWidth() - bitmap.getWidth()) / 2f,
                    (mBitmap.getHeight() - bitmap.getHeight()) / 2f);
        }
        mBitmap = bitmap;
        placeIfReady();
        invalidate();
    }

    /** In edit mode the frame and handles are drawn and the handles act. */
    public void setInEdit(boolean inEdit) {
        mInEdit = inEdit;
        invalidate();
    }

    private void placeIfReady() {
        if (mPlaced || mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float bw = mBitmap.getWidth(), bh = mBitmap.getHeight();
        float scale = Math.min(1f, Math.min(getWidth() * 0.8f / bw, getHeight() * 0.5f / bh));
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate((getWidth() - bw * scale) / 2f, (getHeight() - bh * scale) / 2f);
        mPlaced = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mPlaced) {
            // Keep the bitmap where it was relative to the view's centre.
            mMatrix.postTranslate((w - oldw) / 2f, (h - oldh) / 2f);
        } else {
            placeIfReady();
        }
    }

    private void mapCorners() {
        float w = mBitmap.getWidth(), h = mBitmap.getHeight();
        mCorners[0] = 0;
        mCorners[1] = 0;
        mCorners[2] = w;
        mCorners[3] = 0;
        mCorners[4] = w;
        mCorners[5] = h;
        mCorners[6] = 0;
        mCorners[7] = h;
        mMatrix.mapPoints(mCorners);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        placeIfReady();
        canvas.drawBitmap(mBitmap, mMatrix, mBitmapPaint);
        if (!mInEdit) {
            return;
        }
        mapCorners();
        float[] c = mCorners;
        for (int i = 0; i < 8; i += 2) {
            canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], mFramePaint);
        }
        // Delete handle: a red disc with a white cross.
        float r = mHandleRadius, m = r * 0.4f;
        canvas.drawCircle(c[0], c[1], r, mDeletePaint);
        canvas.drawLine(c[0] - m, c[1] - m, c[0] + m, c[1] + m, mMarkPaint);
        canvas.drawLine(c[0] - m, c[1] + m, c[0] + m, c[1] - m, mMarkPaint);
        // Scale/turn handle: a blue disc with a white ring.
        canvas.drawCircle(c[4], c[5], r, mTransformPaint);
        canvas.drawCircle(c[4], c[5], m, mMarkPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null || !mPlaced) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mapCorners();
                if (mInEdit && near(x, y, mCorners[0], mCorners[1])) {
                    mMode = DELETE;
                } else if (mInEdit && near(x, y, mCorners[4], mCorners[5])) {
                    mMode = TRANSFORM;
                    startTransform(x, y);
                } else if (onBitmap(x, y)) {
                    mMode = DRAG;
                } else {
                    mMode = NONE;
                    return false;
                }
                mDownX = mLastX = x;
                mDownY = mLastY = y;
                mMoved = false;
                if (mMode != DELETE) {
                    onEditRequested();
                    onTopRequested();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mMode == NONE) {
                    return false;
                }
                if (Math.hypot(x - mDownX, y - mDownY) > mTouchSlop) {
                    mMoved = true;
                }
                if (mMode == DRAG) {
                    drag(x - mLastX, y - mLastY);
                } else if (mMode == TRANSFORM) {
                    transform(x, y);
                }
                mLastX = x;
                mLastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                int mode = mMode;
                mMode = NONE;
                if (mode == DELETE) {
                    mapCorners();
                    if (near(x, y, mCorners[0], mCorners[1])) {
                        onDeleteRequested();
                    }
                } else if (mode == DRAG && !mMoved) {
                    performClick();
                    onTapped();
                }
                return mode != NONE;
            case MotionEvent.ACTION_CANCEL:
                mMode = NONE;
                return true;
            default:
                return mMode != NONE;
        }
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.hypot(x - px, y - py) <= mTouchRadius;
    }

    private boolean onBitmap(float x, float y) {
        if (!mMatrix.invert(mInverse)) {
            return false;
        }
        mPoint[0] = x;
        mPoint[1] = y;
        mInverse.mapPoints(mPoint);
        return mPoint[0] >= 0 && mPoint[1] >= 0
                && mPoint[0] <= mBitmap.getWidth() && mPoint[1] <= mBitmap.getHeight();
    }

    private void mapCenter() {
        mPoint[0] = mBitmap.getWidth() / 2f;
        mPoint[1] = mBitmap.getHeight() / 2f;
        mMatrix.mapPoints(mPoint);
    }

    /** Moves the bitmap, but never so far that its centre leaves the view. */
    private void drag(float dx, float dy) {
        mapCenter();
        float cx = Math.max(0, Math.min(getWidth(), mPoint[0] + dx));
        float cy = Math.max(0, Math.min(getHeight(), mPoint[1] + dy));
        mMatrix.postTranslate(cx - mPoint[0], cy - mPoint[1]);
        invalidate();
    }

    private void startTransform(float x, float y) {
        mapCenter();
        mCenterX = mPoint[0];
        mCenterY = mPoint[1];
        mStartMatrix.set(mMatrix);
        mStartDistance = Math.max(1f, (float) Math.hypot(x - mCenterX, y - mCenterY));
        mStartAngle = (float) Math.atan2(y - mCenterY, x - mCenterX);
        mPoint[0] = 1;
        mPoint[1] = 0;
        mMatrix.mapVectors(mPoint);
        mStartScale = (float) Math.hypot(mPoint[0], mPoint[1]);
    }

    /** Scales by the change in distance from the centre and turns by the change in angle. */
    private void transform(float x, float y) {
        float distance = (float) Math.hypot(x - mCenterX, y - mCenterY);
        float angle = (float) Math.atan2(y - mCenterY, x - mCenterX);
        float longest = Math.max(mBitmap.getWidth(), mBitmap.getHeight()) * mStartScale;
        float minFactor = Math.min(1f, mMinSize / longest);
        float maxFactor = Math.max(minFactor, 2f * Math.max(getWidth(), getHeight()) / longest);
        float factor = Math.max(minFactor, Math.min(maxFactor, distance / mStartDistance));
        mMatrix.set(mStartMatrix);
        mMatrix.postScale(factor, factor, mCenterX, mCenterY);
        mMatrix.postRotate((float) Math.toDegrees(angle - mStartAngle), mCenterX, mCenterY);
        invalidate();
    }
}
