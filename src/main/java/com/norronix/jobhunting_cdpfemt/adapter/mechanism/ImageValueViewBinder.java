/*
 * Binds an ImageValue bean to a row with an image and a caption. The picture is loaded from the
 * bean's url through the xUtils image loader, and the bean's key is shown as the caption.
 */
package com.norronix.jobhunting_cdpfemt.adapter.mechanism;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.ImageValue;

import me.drakeet.multitype.ItemViewBinder;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ImageValueViewBinder extends ItemViewBinder<ImageValue, ImageValueViewBinder.ViewHolder> {

    @Override
    protected ImageValueViewBinder.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_image_value, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ImageValueViewBinder.ViewHolder holder, ImageValue item) {
        holder.setData(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            textView = itemView.findViewById(R.id.textView);
        }

        void setData(ImageValue item) {
            // A new options object is built on every bind. If loading fails, the loader shows the
            // loding_image drawable in place of the picture.
            x.image().bind(
                    imageView,
                    item.url,
                    new ImageOptions
                            .Builder()
                            .setFailureDrawableId(R.drawable.loding_image)
                            .build()
            );
            // The caption comes from the key field, and no other bean field is shown.
            textView.setText(item.key);
        }

    }
}
