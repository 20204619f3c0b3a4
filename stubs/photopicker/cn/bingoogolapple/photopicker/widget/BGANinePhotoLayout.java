// Stand-in for BGAPhotoPicker's BGANinePhotoLayout (cn.bingoogolapple.photopicker), written for this project.
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of up to nine images loaded from their URLs: one image shows large, four in two columns,
 * others in three. Tapping an image tells the delegate; with more than nine, the ninth cell shows
 * "+n" and tapping it asks the delegate to expand.
 */
public class BGANinePhotoLayout extends FrameLayout {

    private static final int MAX_SHOWN = 9;

    private final Grid mGrid;
    private ArrayList<String> mPhotos = new ArrayList<>();
    private Delegate mDelegate;

    public BGANinePhotoLayout(Context context) {
        this(context, null);
    }

    public BGANinePhotoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Here the attributes reach only FrameLayout. BGAPhotoPicker's own layout also reads its
     * bga_npl_ attributes, such as spacing and column count. This stub ignores them and uses fixed
     * sizes.
     */
    public BGANinePhotoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGrid = new Grid(context);
        addView(mGrid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /** Shows these image URLs; an empty URL shows a grey cell. */
    public void setData(ArrayList<String> photos) {
        mPhotos = photos == null ? new ArrayList<String>() : photos;
        mGrid.removeAllViews();
        int shown = Math.min(mPhotos.size(), MAX_SHOWN);
        for (int i = 0; i < shown; i++) {
            final int position = i;
            final boolean expand = i == MAX_SHOWN - 1 && mPhotos.size() > MAX_SHOWN;
            FrameLayout cell = new FrameLayout(getContext());
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ColorDrawable placeholder = new ColorDrawable(Color.LTGRAY);
            String url = mPhotos.get(i);
            if (url == null || url.isEmpty()) {
                image.setImageDrawable(placeholder);
            } else {
                Glide.with(image).load(url).placeholder(placeholder).error(placeholder).centerCrop().into(image);
            }
            cell.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (expand) {
                TextView more = new TextView(getContext());
                more.setText("+" + (mPhotos.size() - MAX_SHOWN));
                more.setTextColor(Color.WHITE);
                more.setTextSize(18);
                more.setGravity(Gravity.CENTER);
                more.setBackgroundColor(0x80000000);
                cell.addView(more, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDelegate == null) {
                        return;
                    }
                    if (expand) {
                        mDelegate.onClickExpand(BGANinePhotoLayout.this, v, position, mPhotos.get(position), mPhotos);
                    } else {
                        mDelegate.onClickNinePhotoItem(BGANinePhotoLayout.this, v, position, mPhotos.get(position), mPhotos);
                    }
                }
            });
            mGrid.addView(cell);
        }
    }

    public interface Delegate {
        void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models);

        void onClickExpand(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models);
    }

    /** Square cells in rows: one large cell, two columns for four, else three columns. */
    private static class Grid extends ViewGroup {

        private final int mGap;

        Grid(Context context) {
            super(context);
            mGap = (int) (4 * context.getResources().getDisplayMetrics().density);
        }

        private int columns() {
            int count = getChildCount();
            return count == 1 ? 1 : count == 4 ? 2 : 3;
        }

        private int cellSize(int width) {
            int count = getChildCount();
            if (count == 1) {
                return width * 2 / 3;
            }
            return (width - 2 * mGap) / 3;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int count = getChildCount();
            int size = cellSize(width);
            int spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(spec, spec);
            }
            int rows = (count + columns() - 1) / columns();
            setMeasuredDimension(width, rows == 0 ? 0 : rows * size + (rows - 1) * mGap);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int size = cellSize(r - l);
            int columns = columns();
            for (int i = 0; i < getChildCount(); i++) {
                int left = (i % columns) * (size + mGap);
                int top = (i / columns) * (size + mGap);
                getChildAt(i).layout(left, top, left + size, top + size);
            }
        }
    }
}
