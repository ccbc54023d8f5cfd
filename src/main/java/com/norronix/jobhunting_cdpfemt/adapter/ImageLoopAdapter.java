/*
 * Supplies the pages of a looping RollPagerView banner, building a full-size, centre-cropped
 * ImageView per page and loading its image with Picasso. The host screen passed in decides which
 * URL field is read and which context Picasso uses. getRealCount gives the library the true number
 * of items, and it maps positions onto the loop.
 */
package com.norronix.jobhunting_cdpfemt.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.norronix.jobhunting_cdpfemt.bean.CarouselFigureBean;
import com.norronix.jobhunting_cdpfemt.ui.MainActivity;
import com.norronix.jobhunting_cdpfemt.ui.users.CompanyInfoActivity;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;

import java.util.List;

/**
 * 自定义PagerAdapter
 * 1.必须实现  getView(ViewGroup container, final int position)
 * 2.必须实现 getRealCount() 返回真实数量
 */
public class ImageLoopAdapter extends LoopPagerAdapter  {

	private MainActivity act;
	private CompanyInfoActivity pia;
	private List<CarouselFigureBean> json=null;
	
	/**
	 * Pass MainActivity for the home banner or CompanyInfoActivity for a company page. The
	 * non-null one chooses the URL field in getView.
	 */
	public ImageLoopAdapter(RollPagerView viewPager,MainActivity ayz, CompanyInfoActivity ayz1,List<CarouselFigureBean> json) {
		super(viewPager);
		this.act = ayz;
		this.pia = ayz1;
		this.json = json;
	}
	
	@Override
	public View getView(ViewGroup container, int position) {
		ImageView view = new ImageView(container.getContext());
		
		// Clicks on a page are only logged.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i("RollViewPager", "onClick");
			}
		});
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		view.setLayoutParams(new ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		
		// When both activities are given, the main screen branch wins and reads pic_url. Otherwise
		// picurl is read, only if the list has items.
		if (act != null) {
			String pic_url = json.get(position).pic_url;
			Picasso.with(act).load(pic_url).into(view);
		}else if (json != null && json.size() > 0) {
			String picurl = json.get(position).picurl;
			
			Log.e("imgUrls", picurl+"");
			Picasso.with(pia).load(picurl).into(view);
		}
		
		
		return view;
	}
	@Override
	public int getRealCount() {
		return json.size();
	}
}
