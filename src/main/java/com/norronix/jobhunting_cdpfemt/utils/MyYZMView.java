/*
 * Renders a verification code as a 420x160 bitmap. getValidataAndSetImage takes the first four
 * characters of the code and draws them over yellow with small random rotations, then adds noise
 * lines and dots. It stores the bitmap and invalidates the view so draw paints it. Until a
 * non-empty code is supplied, draw shows grey placeholder text instead. The screen width passed in
 * chooses between a small and a large text layout.
 */
package com.norronix.jobhunting_cdpfemt.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class MyYZMView extends View {
	private Bitmap bitmap = null;
	/**
	 * Screen width in pixels from the last getValidataAndSetImage call; 720 or less selects the
	 * small layout.
	 */
	int widthInt = 0;
	public MyYZMView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void draw(Canvas canvas) {
		Paint tp = new Paint();// 创建画笔
		tp.setTextAlign(Paint.Align.CENTER);
		// A null bitmap, meaning no call yet or an empty code, leads to the placeholder text at
		// (150, 100).
		if(bitmap!=null){
			canvas.drawBitmap(bitmap, 0, 0, tp);// 画该图片
		}else {
			tp.setColor(Color.GRAY);
			tp.setTextSize(40);
			canvas.drawText("点击换一换",150,100, tp);
		}
		super.draw(canvas);
	}
	public String[] getValidataAndSetImage(String V_CODE, int widthPixels) {
		widthInt = widthPixels;
		// widthInt is stored before rendering because generateValidate reads it to pick the
		// layout.
		String codes[] = generageRadom(V_CODE);
		bitmap = generateValidate(V_CODE,codes);
		this.invalidate();
		return codes;
	}


	//生成验证码图片
	private Bitmap generateValidate(String yzm,String[] codes) {
		if (isStrContent(yzm) == 0) {
			return null;
		}
		Bitmap bp;
		bp = Bitmap.createBitmap(420, 160, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bp);
		c.drawColor(Color.YELLOW);// 画布的颜色
		Paint paint = new Paint();// 画笔
		paint.setTextAlign(Paint.Align.RIGHT);// 设置对齐方式
		paint.setFakeBoldText(true);// 设置字体的粗体
		paint.setColor(Color.BLACK);// 设置前景色

		// The paint is right-aligned, so each x value is the right edge of its glyph. The first
		// character is drawn unrotated. Each later character gets a new rotation of 0 to 10
		// degrees about the canvas origin. The final setMatrix also tilts the noise drawn below.
		if (widthInt <= 720) {// 如果屏幕宽度较小
			paint.setTextSize(30);// 设置字体大小
			c.drawText(codes[0],40, 40, paint);
			Matrix matrix = new Matrix();
			matrix.setRotate((float) Math.random() * 10);
			c.setMatrix(matrix);
			c.drawText(codes[1],70, 40, paint);
			matrix.setRotate((float) Math.random() * 10);
			c.setMatrix(matrix);
			c.drawText(codes[2],90, 40, paint);
			matrix.setRotate((float) Math.random() * 10);
			c.setMatrix(matrix);
			c.drawText(codes[3],120, 40, paint);
			matrix.setRotate((float) Math.random() * 10);
			c.setMatrix(matrix);
		} else {// 如果屏幕宽度较大
			paint.setTextSize(60);// 设置字体大小
			c.drawText(codes[0],84, 96, paint);
			Matrix matrix = new Matrix();
			matrix.setRotate((float) Math.random() * 10);// 角度（0~10）
			c.setMatrix(matrix);
			c.drawText(codes[1],124, 96, paint);
			matrix.setRotate((float) Math.random() * 10);
			c.setMatrix(matrix);
			c.drawText(codes[2],164, 96, paint);
			matrix.setRotate((float) Math.random() * 10);
			c.setMatrix(matrix);
			c.drawText(codes[3],204, 96, paint);
			matrix.setRotate((float) Math.random() * 10);
			c.setMatrix(matrix);
		}
		Paint paint1 = new Paint();
		paint1.setAntiAlias(true);
		paint1.setStrokeWidth(4.0F); // 线条宽度
		paint1.setColor(Color.BLACK);
		paint1.setTextAlign(Paint.Align.CENTER);
		paint1.setStyle(Paint.Style.FILL);// 画实心圆
		final int int1 = 2;// 线数
		for (int i = 0; i < int1; i++) {
			// Two lines and 100 dots of radius 1 come from CheckGetUtil, which is given the bitmap
			// sizes 160 and 420.
			int[] linelist = CheckGetUtil.getLine(160, 420);
			c.drawLine(linelist[0], linelist[1],
					linelist[2], linelist[3],paint1);// 画线位置索引
		}
		final int int2 = 100;// 点数；
		for(int i=0;i<int2;i++){
			int[] dainlist = CheckGetUtil.getPoint(160,420);
			c.drawCircle(dainlist[0],dainlist[1],1.0F,paint1);
		}
		c.save();
		return bp;
	}
	private int isStrContent(String V_CODE) {
		if (TextUtils.isEmpty(V_CODE)) {
			return 0;
		}
		return 1;

	}

	private String[] generageRadom(String V_CODE) {
		String[] codes = new String[4];
		// Missing positions become empty strings and each character is trimmed, so "a7K" gives
		// {"a","7","K",""} and a space becomes empty.
		codes[0] = V_CODE.length() > 0 ? V_CODE.substring(0, 1).toString().trim() : "";
		codes[1] = V_CODE.length() > 1 ? V_CODE.substring(1, 2).toString().trim() : "";
		codes[2] = V_CODE.length() > 2 ? V_CODE.substring(2, 3).toString().trim() : "";
		codes[3] = V_CODE.length() > 3 ? V_CODE.substring(3, 4).toString().trim() : "";
		return codes;
	}

	//产生随机数
	private String generageRadomStr(String[] str) {
		// Picks four entries independently, so repeats can occur; an empty array makes nextInt
		// throw IllegalArgumentException.
		int maxNum = str.length;
		int i;// 生成的随机数
		Random r = new Random();
		i = r.nextInt(maxNum);
		int j = r.nextInt(maxNum);
		int k = r.nextInt(maxNum);
		int p = r.nextInt(maxNum);
		return str[i].toString().trim() + str[j].toString().trim()
				+ str[k].toString().trim() + str[p].toString().trim();
	}

	// 获取随机颜色值
	public int getRandColor(int r, int g, int b) {
		Random random = new Random();
		// Each component is capped at 255 and then raised by a random amount below its own value;
		// a component of zero or less makes nextInt throw.
		if (r > 255) {
			r = 255;
		}
		if (g > 255) {
			g = 255;
		}
		if (b > 255) {
			b = 255;
		}
		// RGB颜色模型
		return Color.rgb(r + random.nextInt(r), g + random.nextInt(g), b + random.nextInt(b));
	}

}
