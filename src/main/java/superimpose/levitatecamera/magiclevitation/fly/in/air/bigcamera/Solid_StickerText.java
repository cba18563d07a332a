/*
 * Passes the base sticker's three touch requests on to an OperationListener. A tap on the delete
 * handle calls onDeleteClick, and a touch on the bitmap or a handle calls onEdit and then onTop
 * with this view. Until a listener is set, each request is dropped.
 */
package superimpose.levitatecamera.magiclevitation.fly.in.air.bigcamera;

import android.content.Context;

/** A picture sticker over the photo; moving, scaling, turning and deleting come from the base. */
public class Solid_StickerText extends Solid_StickerBase {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(Solid_StickerText stickerView);

        void onTop(Solid_StickerText stickerView);
    }

    private OperationListener mListener;

    public Solid_StickerText(Context context) {
        super(context);
    }

    public void setOperationListener(OperationListener listener) {
        mListener = listener;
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
}
