/*
 * Shows one image fetched from a URL. A loading drawable stays as the placeholder until loadUrl is
 * called, and also serves as the fallback if loading fails.
 */
package com.norronix.jobhunting_cdpfemt.ui.mechanism.fragmenet;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.fragments.BaseFragment;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_image)
public class IdCardImageFragment extends BaseFragment {

    @ViewInject(R.id.imageView)
    ImageView imageView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageView.setImageResource(R.drawable.loading_imagebig);
    }

    /**
     * This binds through the xUtils image loader, so imageView must already be bound. Call it only
     * after onViewCreated. If loading fails, the placeholder drawable is shown.
     */
    public void loadUrl(String url) {
        x.image().bind(imageView, url, new ImageOptions.Builder()
                .setFailureDrawableId(R.drawable.loading_imagebig)
                .build());
    }

    @Override
    public void currentShowing() {

    }
}
