/*
 * Image helpers. The class keeps preset xUtils ImageOptions for round avatars and logos and for
 * square or round pictures. Its functions shrink bitmaps by pixel size or by JPEG quality, write
 * them to external storage or to Base64, render a view into a bitmap and ask for storage
 * permission. ImageCompress feeds getCompressedPath, and zoomImage does its rescaling. Both file
 * writers use Environment.getExternalStorageDirectory, which is why AccessRights requests the
 * storage permissions.
 */
package com.norronix.jobhunting_cdpfemt.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.norronix.jobhunting_cdpfemt.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.image.ImageOptions;

/**
 * The presets are shared static values. photosOptions is kept as an unbuilt Builder so callers can
 * add settings and call build, and any setting a caller adds stays on that shared builder.
 */
public class BitmapUtils {
    //头像展示
    public static ImageOptions headOptions = new ImageOptions.Builder()
            .setFailureDrawableId(R.drawable.resume_head_icon)
            .setUseMemCache(true)
            .setLoadingDrawableId(R.drawable.resume_head_icon)
            .setCircular(true)
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .build();
    //机构头像展示
    public static ImageOptions headJiGou = new ImageOptions.Builder()
            .setFailureDrawableId(R.drawable.jigou_logo)
            .setUseMemCache(true)
            .setLoadingDrawableId(R.drawable.jigou_logo)
            .setCircular(true)
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .build();
    //个人中心头像
    public static ImageOptions headResume = new ImageOptions.Builder()
            .setFailureDrawableId(R.drawable.me_head)
            .setUseMemCache(true)
            .setLoadingDrawableId(R.drawable.me_head)
            .setCircular(true)
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .build();
    //相册图片展示
    public static ImageOptions.Builder photosOptions = new ImageOptions.Builder()
            .setFailureDrawableId(R.mipmap.ic_launcher)
            .setUseMemCache(true)
            .setIgnoreGif(false)
            .setSquare(true)
            .setLoadingDrawableId(R.mipmap.ic_launcher)
            .setAutoRotate(true);
    //方形图片
    public static ImageOptions surpOptions = new ImageOptions.Builder()
            .setFailureDrawableId(0)
            .setUseMemCache(true)
            .setIgnoreGif(false)
            .setLoadingDrawableId(0)
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setSquare(true)
            .build();
    //拉伸填充的方形图片
    public static ImageOptions redOptions = new ImageOptions.Builder()
            .setFailureDrawableId(0)
            .setUseMemCache(true)
            .setIgnoreGif(false)
            .setLoadingDrawableId(0)
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setSquare(true)
            .build();
    //圆形图片
    public static ImageOptions surpOvalOptions = new ImageOptions.Builder()
            .setFailureDrawableId(0)
            .setUseMemCache(true)
            .setLoadingDrawableId(0)
            .setCircular(true)
            .build();

    //图片压缩
    public static Bitmap ImageCompress(Bitmap bitmap) {
        // Quality 100 is used only to measure the encoded size; the bitmap returned is rescaled,
        // not re-encoded.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        long length = baos.toByteArray().length;
        // l is the size in whole KB. Above 300 KB each side is divided by the square root of
        // l/300, so the pixel count drops by that factor: at 1200 KB the root is 2, and a
        // 2000x1000 bitmap becomes 1000x500. At 300 KB or less the input is returned unchanged.
        long l = length / 1024;
        if (l > 300) {
            double sqrt = Math.sqrt(l / 300.0);
            double width = bitmap.getWidth() / sqrt;
            double height = bitmap.getHeight() / sqrt;
            bitmap = zoomImage(bitmap, width, height);
        }
        return bitmap;
    }

    public static Bitmap zoomImage(Bitmap bitmap, double newWidth, double newHeight) {
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Each factor is the target size over the current size, e.g. 1000/2000 = 0.5. createBitmap
        // draws the whole source through this matrix with filtering on, and System.gc only
        // suggests a collection.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
        System.gc();
        return createBitmap;
    }

    public static Bitmap zoomImg(Context mContext, String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode reads only the dimensions, without allocating pixels; the second
        // decode reuses the options with a sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int width = options.outWidth;
        int height = options.outHeight;
        float reqWidth = getRawSize(mContext, TypedValue.COMPLEX_UNIT_DIP, 160);// 目标宽度
        float reqHeight = getRawSize(mContext, TypedValue.COMPLEX_UNIT_DIP, 166);// 目标高度
        int be = 1;// be=1表示不缩放
        // The longer side chooses the ratio, which is floored and then doubled. At density 2 the
        // width target is 320 px, so a 3000x2000 file gives 3000/320 = 9.375, then 9, then 18. The
        // decoder rounds that down to 16 and decodes at 1/16 per side. An image within the targets
        // keeps be at 1 and is decoded at full size.
        if (width >= height && width > reqWidth) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (options.outWidth / reqWidth);
            be = be * 2;
        } else if (width < height && height > reqHeight) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (options.outHeight / reqHeight);
            be = be * 2;
        }
        if (be <= 0) be = 1;
        options.inSampleSize = be;// 设置缩放比例
        options.inJustDecodeBounds = false;// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        return BitmapFactory.decodeFile(filePath, options);
    }

    /*
        * 得到压缩后的图片地址
        * */
    public static File getCompressedPath(Context context, String path) {
        try {
            // decodeFile returns null for a missing or undecodable file. The NullPointerException
            // that follows is caught by the outer handler, and the method returns null.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            bitmap = ImageCompress(bitmap);
            // The name is the current time in milliseconds plus ".jpg", inside an updateImage
            // folder named after the app.
            long currentTimeMillis = System.currentTimeMillis();
            StringBuilder sb = new StringBuilder();
            sb.append(currentTimeMillis);
            sb.append("");
            String path2 = sb.toString();
            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + context.getString(R.string.app_name) + "/updateImage");
            if (!file.exists()) {
                file.mkdirs();
            }
            final File file2 = new File(file + "/" + path2 + ".jpg");
            // mkdirs is tried again if the folder is still missing; otherwise a file of the same
            // name is deleted before writing.
            if (!file.exists()) {
                file.mkdirs();
            } else if (file2.exists()) {
                file2.delete();
            }
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file2);
                // Saves at JPEG quality 80 and recycles the bitmap, so only the returned file
                // stays usable. A write error is printed and the method falls through to return
                // null, with the stream closed in finally.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
                if (bitmap != null) {
                    bitmap.recycle();
                }
                return file2;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
        }
        return null;
    }

    /**
     * A null context falls back to the system resources and their display metrics; e.g. 160 dp at
     * density 2 gives 320 px.
     */
    public static float getRawSize(Context context, int unit, float size) {
        Resources r;
        if (context == null) {
            r = Resources.getSystem();
        } else {
            r = context.getResources();
        }
        return TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
    }


    /**
     * 将Icon图标转换成字符串进行上传
     * 前提是压缩到300kb 以下
     */
    public static String convertIconToString(Bitmap bitmap) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();// 实例化字节数组输出流
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);//压缩位图
        //根据压缩图片的大小，动态设置压缩率
        int rate = 100;
        // res is the JPEG size in whole MB, e.g. 2.5 MB gives 2. From 2 MB up, quality jumps
        // straight to 100/res, e.g. 5 MB gives 20. Below 2 MB the loop starts from 100.
        int res = (baos.toByteArray().length / 1024) / 1024;
        if (res > 1) {
            int result = 100 / res;
            baos.reset();//重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, result, baos);//这里压缩率取决于压缩图片及想要压缩到的图片大小
            rate = result;
        }
        // Then quality drops in steps of 10 until the output is at most 300 KB or quality falls below 10.
        while ((baos.toByteArray().length / 1024) > 300 && rate >= 10) {
            rate = rate - 10;
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, rate, baos);
        }
        // 生成图片的base64字符串
        byte[] b = baos.toByteArray();
        // Base64.DEFAULT wraps the output with line breaks.
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * 压缩上传图片到500kb以下，并动态设置压缩率
     *
     * @param image 传入需要压缩的bitmap
     * @return 上传图片的文件
     */
    public static File compressImage(Bitmap image) {

        // Quality drops in steps of 10 until the output is at most 500 KB or quality reaches 0. The name is the time to
        // the second and is also stored in the static filename field, which each call overwrites.
        // Write errors are only printed, and the file is returned either way.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int rate = 100;
        while (baos.toByteArray().length / 1024 > 500 && rate >= 10) { // 循环判断如果压缩后图片是否大于500kb,大于继续压缩
            baos.reset(); // 重置baos即清空baos
            rate -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, rate, baos);
            int t = baos.toByteArray().length / 1024;

        }
        //保存图片
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        filename = sdf.format(new Date(System.currentTimeMillis())) + ".jpg";
        // The file goes to the external storage root, not to the app folder that getCompressedPath
        // uses. Two calls in the same second get the same name, and the later one overwrites the
        // file.
        File file = new File(Environment.getExternalStorageDirectory(), filename);
        try {
            FileOutputStream showImgInputStream = new FileOutputStream(file);
            try {
                showImgInputStream.write(baos.toByteArray());
                showImgInputStream.flush();
                showImgInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    showImgInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return file;
    }
    //生成文件名
    public static String filename;

    /**
     * 将控件转换为bitmap
     */
    public static Bitmap convertViewToBitmap(View view) {
        // Measuring with UNSPECIFIED lets the view take its preferred size, and layout places it
        // at that size from 0,0; a view that was never laid out would otherwise have zero size.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        view.layout(0, 0, view.getMeasuredWidth(),
                view.getMeasuredHeight());

        view.buildDrawingCache();
        // The returned bitmap is the view's drawing cache itself.
        Bitmap bitmap = view.getDrawingCache();

        return bitmap;
    }

    //申请存储读写权限
    public static void AccessRights(Context context) {
        // Only the write permission is checked, but both read and write are requested. The context
        // is cast to Activity, so it must be one. The user's answer arrives later in that
        // activity's permission callback with request code 1.
        int REQUEST_EXTERNAL_STORAGE = 1;
        String[] PERMISSIONS_STORAGE = {
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        //检测是否有写的权限
        int permission = ActivityCompat.checkSelfPermission(context,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // 没有写的权限，去申请写的权限，会弹出对话框
            ActivityCompat.requestPermissions((Activity) context, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }

}
