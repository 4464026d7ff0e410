/*
 * Shows image folders in a popup list with a cover image, image count and folder name. The cover
 * comes from each folder's first image path, loaded asynchronously into the row's ImageView by a
 * shared ImageLoader.
 */
package com.synetec.handscanner.manage.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.model.ImageFloder;
import com.synetec.handscanner.util.ImageLoader;
import com.synetec.wmsboard.R;

import java.util.List;

public class PpwDirListAdapt extends BaseAdapter {
	Activity activity;
	List<ImageFloder> datas;
	
	
	public PpwDirListAdapt(Activity activity,
			List<ImageFloder> datas) {
		this.activity = activity;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	 class Viewholder{
		 ImageView idDirItemImage;
		 TextView  idDirItemCount;
		 TextView  idDirItemName;
	 }
	 public View getView(int position, View convertView, ViewGroup parent) {
		 Viewholder holder  = null;
		 if (convertView == null) {
			  holder = new Viewholder();
			 convertView = LayoutInflater.from(activity).inflate(R.layout.ppw_list_dir_item, null);
			 holder.idDirItemImage=(ImageView) convertView.findViewById(R.id.id_dir_item_image);
			 holder.idDirItemCount=(TextView) convertView.findViewById(R.id.id_dir_item_count);
			 holder.idDirItemName=(TextView) convertView.findViewById(R.id.id_dir_item_name);
			 convertView.setTag(holder);
		}else {
			holder  = (Viewholder) convertView.getTag();
		}
		final ImageFloder floder=datas.get(position);
		
		// The count is shown with the suffix "张", for example 8 gives "8张".
		holder.idDirItemCount.setText(floder.getCount()
				+ "张");
		 holder.idDirItemName.setText(floder.getName());
		 // The shared loader is fetched with LIFO ordering and binds the folder's first image into
		 // the row's ImageView.
		 ImageLoader.getInstance(3,ImageLoader.Type.LIFO).loadImage(
		 floder.getFirstImagePath(), holder.idDirItemImage);

		return convertView;
	}

}
