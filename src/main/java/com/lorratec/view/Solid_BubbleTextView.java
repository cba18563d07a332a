package com.lorratec.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import superimpose.levitatecamera.magiclevitation.fly.in.air.bigcamera.Solid_StickerBase;

/**
 * A text bubble over the photo. What it shows is the base bitmap with the text drawn on it,
 * centred and sized to fit; it is drawn again whenever the text, colour, typeface or base
 * changes. Moving, scaling, turning and deleting come from Solid_StickerBase.
 */
public class Solid_BubbleTextView extends Solid_StickerBase {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(Solid_BubbleTextView b);

        void onClick(Solid_BubbleTextView b);

        void onTop(Solid_BubbleTextView b);
    }

    private OperationListener mListener;
    private Bitmap mBase;
    private String mText = "";
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * @param textColor colour of the text until setTextColor is called
     * @param id the caller's id for this bubble, kept as the view's tag (a Long)
     */
    public Solid_BubbleTextView(Context context, int textColor, long id) {
        super(context);
        setTag(Long.valueOf(id));
        mTextPaint.setColor(textColor);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        mTextPaint.setShadowLayer(2 * density, density, density, 0x80000000);
    }

    public void setOperationListener(OperationListener listener) {
        mListener = listener;
    }

    /** Sets the base the text is drawn on; its size is the bubble's size. */
    @Override
    public void setImageBitmap(Bitmap base) {
        mBase = base;
        super.setImageBitmap(compose());
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        refresh();
    }

    public void setTextColor(int color) {
        mTextPaint.setColor(color);
        refresh();
    }

    /** A null typeface means the default one. */
    public void setTextTypeface(Typeface typeface) {
        mTextPaint.setTypeface(typeface);
        refresh();
    }

    private void refresh() {
        if (mBase != null) {
            replaceBitmap(compose());
        }
    }

    /** A copy of the base with the text centred on it, as large as fits inside a margin. */
    private Bitmap compose() {
        if (mBase == null) {
            return null;
        }
        Bitmap out = mBase.copy(Bitmap.Config.ARGB_8888, true);
        if (mText.trim().length() == 0) {
            return out;
        }
        float w = out.getWidth(), h = out.getHeight();
        float margin = Math.min(w, h) * 0.1f;
        mTextPaint.setTextSize(100f);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float size = 100f * Math.min((w - 2 * margin) / mTextPaint.measureText(mText),
                (h - 2 * margin) / (fm.descent - fm.ascent));
        mTextPaint.setTextSize(size);
        fm = mTextPaint.getFontMetrics();
        new Canvas(out).drawText(mText, w / 2f, h / 2f - (fm.ascent + fm.descent) / 2f, mTextPaint);
        return out;
    }

    @Override
    protected void onDeleteRequested() {
        if (mListener != null) {
            mListener.onDeleteClick();
        }
    }

    @Override
    protected void onEditRequested() {
        if (mListener != null) {
            mListener.onEdit(this);
        }
    }

    @Override
    protected void onTopRequested() {
        if (mListener != null) {
            mListener.onTop(this);
        }
    }

    @Override
    protected void onTapped() {
        if (mListener != null) {
            mListener.onClick(this);
        }
    }
}
