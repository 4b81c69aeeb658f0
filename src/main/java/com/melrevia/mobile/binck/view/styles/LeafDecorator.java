/*
 * Wraps a view group in a FrameLayout and overlays a leaf image at its bottom-right corner,
 * returning the wrapper for the caller to add in the group's place. The second overload only
 * chooses between the "leaf-padded" drawable and the default "leaf" path.
 */
package com.melrevia.mobile.binck.view.styles;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melrevia.mobile.android.util.ViewIdGenerator;
import com.melrevia.mobile.mobbl.core.services.MBResourceService;

public final class LeafDecorator {
    /**
     * The group gets a new id from ViewIdGenerator before it is reparented. The group must not
     * already have a parent, because FrameLayout.addView throws for a child that is still attached
     * elsewhere.
     */
    public static ViewGroup wrapWithLeaf(ViewGroup viewGroup) {

        viewGroup.setId(ViewIdGenerator.next());

        final Context context = viewGroup.getContext();

        final FrameLayout frameLayout = new FrameLayout(context);
        // The wrapper carries LinearLayout.LayoutParams, which is the type a LinearLayout parent
        // reads.
        final LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        frameLayout.setLayoutParams(llp);

        frameLayout.addView(viewGroup);

        final ImageView imageView = new ImageView(context);
        final FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
        imageView.setLayoutParams(flp);
        imageView.setImageDrawable(MBResourceService.getInstance().getDrawable("leaf"));

        // The image is added after the group, so FrameLayout draws it on top of the group's
        // content.
        frameLayout.addView(imageView);

        return frameLayout;
    }

    /**
     * Only the exact name "leaf-padded" picks the padded drawable. Any other name, such as
     * "leaf-large", falls back to the plain "leaf" overload. imageName must not be null.
     */
    public static ViewGroup wrapWithLeaf(ViewGroup viewGroup, String imageName) {
        if (imageName.equals("leaf-padded")) {
            viewGroup.setId(ViewIdGenerator.next());

            final Context context = viewGroup.getContext();

            final FrameLayout frameLayout = new FrameLayout(context);
            final LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            frameLayout.setLayoutParams(llp);

            frameLayout.addView(viewGroup);

            final ImageView imageView = new ImageView(context);
            final FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
            imageView.setLayoutParams(flp);
            imageView.setImageDrawable(MBResourceService.getInstance().getDrawable("leaf-padded"));

            frameLayout.addView(imageView);

            return frameLayout;
        } else {
            return wrapWithLeaf(viewGroup);
        }
    }
}
