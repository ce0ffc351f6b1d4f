/*
 * Shows GSYVideoModel entries in a list and reports the index the user picks through
 * OnListItemClickListener. initList inflates the layout, binds the list and sizes the window, so
 * it must be called before show. A click dismisses the dialog and then passes the position back.
 */
package com.nornevel.tubatv.ui.video.gsy;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nornevel.tubatv.R;
import com.shuyu.gsyvideoplayer.model.GSYVideoModel;

import java.util.List;

public class SwitchVideoTypeDialog extends Dialog {

	/** 上下文对象 */
	private Context mContext = null;
	private ListView listView = null;
	private ArrayAdapter<GSYVideoModel> adapter = null;
	private List<GSYVideoModel> data;
	private OnListItemClickListener onItemClickListener;

	public SwitchVideoTypeDialog(Context context) {
		super(context , R.style.dialog_style);
		mContext = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void initList(List<GSYVideoModel> data, OnListItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
		this.data = data;
		// 初始化加载的View
		View view = LayoutInflater.from(mContext).inflate(R.layout.switch_video_dialog, null); 
		
		listView = view.findViewById(R.id.switch_dialog_list);
		setContentView(view);	
		// ArrayAdapter renders each model through its toString into the item layout.
		adapter = new ArrayAdapter<GSYVideoModel>(mContext , R.layout.switch_video_dialog_item, data);
		listView.setAdapter(adapter);
		// This is the inner OnItemClickListener class below, not the AdapterView interface of the
		// same name.
		listView.setOnItemClickListener(new OnItemClickListener());
		
		Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is 80% of the screen width, truncated by the cast: a 1920 px display gives
        // 1536 px.
        lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(lp);
	}

	private class OnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			SwitchVideoTypeDialog.this.dismiss();
			// The position indexes the list passed to initList, which must also have set this
			// listener before any click.
			onItemClickListener.onItemClick(position);
		}
	}
	
	public interface OnListItemClickListener {
		void onItemClick(int position);
	}
}
