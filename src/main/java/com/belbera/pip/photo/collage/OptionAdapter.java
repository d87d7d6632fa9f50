package com.belbera.pip.photo.collage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The pictures of the collage screen's galleries, by type: 10 to 15 the templates of that group,
 * 21 one thumbnail per effect (FilterFactory ids 1 to 23, in order), 22 the preset backgrounds.
 * Any other type leaves the list null.
 */
public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.Holder> {

	private static final int[] effectThumbs = { R.drawable.fx1, R.drawable.fx2, R.drawable.fx3,
			R.drawable.fx4, R.drawable.fx5, R.drawable.fx6, R.drawable.fx7, R.drawable.fx8,
			R.drawable.fx9, R.drawable.fx10, R.drawable.fx11, R.drawable.fx12, R.drawable.fx13,
			R.drawable.fx14, R.drawable.fx15, R.drawable.fx16, R.drawable.fx17, R.drawable.fx18,
			R.drawable.fx19, R.drawable.fx20, R.drawable.fx21, R.drawable.fx22, R.drawable.fx23 };

	private LayoutInflater inflater;
	private int[] imageIds;

	public OptionAdapter(Context context, int type) {
		inflater = LayoutInflater.from(context);
		switch (type) {
		case 10: imageIds = CollageSettings.gridImages10; break;
		case 11: imageIds = CollageSettings.gridImages11; break;
		case 12: imageIds = CollageSettings.gridImages12; break;
		case 13: imageIds = CollageSettings.gridImages13; break;
		case 14: imageIds = CollageSettings.gridImages14; break;
		case 15: imageIds = CollageSettings.gridImages15; break;
		case 21: imageIds = effectThumbs; break;
		case 22: imageIds = CollageSettings.backgrounds; break;
		}
	}

	static class Holder extends RecyclerView.ViewHolder {
		Holder(ImageView view) {
			super(view);
		}
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder((ImageView) inflater.inflate(R.layout.option_item, parent, false));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		((ImageView) holder.itemView).setImageResource(imageIds[position]);
	}

	@Override
	public int getItemCount() {
		return imageIds.length;
	}
}
