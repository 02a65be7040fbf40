/*
 * Lists a user's saved posts and binds each entry by its type: 0 shows text, 1 shows a video
 * thumbnail with a play icon, 2 shows an image. Text rows hand their views and full text to a
 * setLineHeight callback after layout, which decides how the text and its show-more view appear.
 * Image rows whose address ends in gif are copied into the app's files directory the first time
 * they are bound. GetImageCacheTask downloads the file through Glide and copyFile writes the copy,
 * and later binds of that row load the local file as an animated GIF.
 */
package com.pririren.yunyue.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.pririren.yunyue.R;
import com.pririren.yunyue.newvalue.MyCollectionValue;
import com.pririren.yunyue.utils.Util;
import com.pririren.yunyue.widget.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

public class MyCollectionAdapter extends BaseAdapter {
	private Activity mContext;

	private List<MyCollectionValue> mData;
	/**
	 * Supplied by the host and called for every text row after it is laid out.
	 */
	private setLineHeight setlineheight;

	/**
	 *
	 * @param setLineHeight // 监听该事件显示展开 不显示
	 */
	public MyCollectionAdapter(Activity mContext, setLineHeight setLineHeight) {
		this.mContext = mContext;
		this.setlineheight = setLineHeight;
	}

	public void setData(List<MyCollectionValue> mData) {
		this.mData = mData;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int i) {
		return mData.get(i);
	}


	@Override
	public long getItemId(int i) {
		return i;
	}
	/**
	 * Holds the target path of the most recently bound GIF row. Each GetImageCacheTask is given
	 * its own copy when it starts.
	 */
	private String newPath = "";
	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mycollection_listitem,null);
			holder.mclcontent = (TextView) convertView.findViewById(R.id.mcl_item_textcontent);
			holder.mclcontent.setTag(false);
			holder.mclshowmore = (TextView) convertView.findViewById(R.id.mcl_img_showmore);
			holder.mclnickname = (TextView) convertView.findViewById(R.id.mcl_item_nickname);
			holder.mclcreatetime = (TextView) convertView.findViewById(R.id.mcl_item_createtime);
			holder.mclRel = (RelativeLayout) convertView.findViewById(R.id.mcl_item_relmove);
			holder.mclImagebg=(ImageView)convertView.findViewById(R.id.mcl_item_move_imageback);
			holder.mclImageplay=(ImageView)convertView.findViewById(R.id.mcl_item_move_imageplay);
			holder.mclImagelogo = (CircleImageView) convertView.findViewById(R.id.mcl_item_logo);
			holder.mclmovetime = (TextView) convertView.findViewById(R.id.mcl_item_move_texttime);
			convertView.setTag(holder);
		} else{
			holder = (ViewHolder) convertView.getTag();
		}
		final MyCollectionValue new1=mData.get(position);
		holder.mclnickname.setText(new1.getGetUser().getUser_nick_name());
		holder.mclcreatetime.setText(Util.stringToDate(new1.getCreate_time()));
		Glide.with(mContext).load(new1.getGetUser().getUser_logo()).asBitmap().into(holder.mclImagelogo);
		final  ViewHolder finalHolder = holder;
		if(new1.getType()==0){
			holder.mclcontent.setText(new1.getText());
			holder.mclcontent.setVisibility(View.VISIBLE);
			// Posting defers the callback until the text view has been laid out, so the callback
			// can measure the text at the view's real width.
			holder.mclcontent.post(new Runnable() {
				@Override
				public void run() {
					setlineheight.setHeight(finalHolder.mclcontent,finalHolder.mclshowmore,new1.getText());
				}
			});
			holder.mclRel.setVisibility(View.GONE);

		}else if(new1.getType()==1){
			String thumpath=new1.getVideo_thumb();
			Glide.with(mContext).load(thumpath).asBitmap().error(R.drawable.bg_img).into(holder.mclImagebg);
			holder.mclcontent.setVisibility(View.GONE);
			holder.mclRel.setVisibility(View.VISIBLE);
			holder.mclImageplay.setVisibility(View.VISIBLE);
			holder.mclshowmore.setVisibility(View.GONE);
			holder.mclmovetime.setVisibility(View.GONE);
		}else if(new1.getType()==2){
			String thumcontent=new1.getText();
			String thumpath=new1.getVideo_thumb();
			holder.mclcontent.setVisibility(View.GONE);
			holder.mclRel.setVisibility(View.VISIBLE);
			holder.mclImageplay.setVisibility(View.GONE);
			holder.mclshowmore.setVisibility(View.GONE);
			holder.mclmovetime.setVisibility(View.GONE);
			String tp;
			// 没有缩略图时使用正文中的图片地址
			if(thumpath==null ||"null".equals(thumpath)|| "".equals(thumpath)){
				// Without a thumbnail the text field serves as the image address. The extension is
				// whatever follows the last dot, e.g. .../a/b.gif gives gif; with no dot,
				// lastIndexOf returns -1 and the whole string is taken.
				tp=thumcontent.substring(thumcontent.lastIndexOf(".") + 1, thumcontent.length());
				thumpath=thumcontent;
			}else{
				tp=thumpath.substring(thumpath.lastIndexOf(".") + 1, thumpath.length());
			}
			if(tp.equals("gif")){
				// A still frame is shown at once, since the local copy may not exist yet.
				Glide.with(mContext).load(thumpath).asBitmap().error(R.drawable.bg_img).into(holder.mclImagebg);
				String fliename=thumpath.substring(thumpath.lastIndexOf("/") + 1, thumpath.length());
				String rootPath = mContext.getFilesDir().getAbsolutePath();
				// The local path is the files directory path with the URL's last segment appended
				// directly, e.g. the segment b.gif.
				newPath=rootPath+fliename;
				File sfile = new File(newPath);
				// On the first bind the download and copy run in the background, and the row keeps
				// the still frame until it is bound again after the copy is written.
				if(!sfile.exists()) {
					new GetImageCacheTask(newPath).execute(thumpath);
				}else{
					// Loads the local copy as an animated GIF.
					Glide.with(mContext).load(newPath).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).error(R.drawable.bg_img).into(holder.mclImagebg);
				}
			}else{
				Glide.with(mContext).load(thumpath).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).error(R.drawable.bg_img).into(holder.mclImagebg);
			}
		}
		return convertView;
	}

	private static class ViewHolder {
		private TextView mclcontent;
		private TextView mclshowmore;
		private TextView mclnickname;
		private TextView mclmovetime;
		private TextView mclcreatetime;
		private RelativeLayout mclRel;
		private ImageView mclImagebg;
		private ImageView mclImageplay;
		private CircleImageView mclImagelogo;
	}
	/**
	 * Copies in 1444-byte chunks, and only when the source exists. Any exception is caught and
	 * printed, so callers get no sign of failure. Both streams are closed in finally blocks,
	 * output before input.
	 */
	public void copyFile(String oldPath, String newPath) {
		try {
			int bytesum = 0;
			int byteread = 0;
			File oldfile = new File(oldPath);
			if (oldfile.exists()) { //文件存在时
				InputStream inStream = new FileInputStream(oldPath); //读入原文件
				try {
					FileOutputStream fs = new FileOutputStream(newPath);
					try {
						byte[] buffer = new byte[1444];
						while ((byteread = inStream.read(buffer)) != -1) {
							bytesum += byteread; //字节数 文件大小
							fs.write(buffer, 0, byteread);
						}
					} finally {
						fs.close();
					}
				} finally {
					inStream.close();
				}
			}
		}  catch (Exception e) {
			System.out.println("复制单个文件操作出错");
			e.printStackTrace();
		}
	}
	private class GetImageCacheTask extends AsyncTask<String, Void, File> {
		private final String targetPath;

		GetImageCacheTask(String targetPath) {
			this.targetPath = targetPath;
		}

		@Override
		protected File doInBackground(String... params) {
			String imgUrl = params[0];

			// Requests the original, unscaled file from Glide's download cache.
			FutureTarget<File> future =
					Glide.with(mContext)
							.load(imgUrl)
							.downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL );

			File cacheFile = null;
			try {
				// get blocks until the download ends, which is why it runs in doInBackground; any
				// failure yields null.
				cacheFile = future.get();
			} catch (Exception e) {

			}
			return cacheFile;
		}

		@Override
		protected void onPostExecute(File result) {
			// Runs on the main thread, so the copy into targetPath happens there; a null result
			// from a failed download skips the copy.
			if(result!=null){
				String path=result.getPath();
				copyFile(path,targetPath);
			}
		}
	}
	/**
	 * Lets the host size text rows: it receives the content view, its show-more view and the full
	 * text.
	 */
	public interface setLineHeight{
		void setHeight(TextView Mcontent, TextView Mshowmore,String Mtext);
	}
}
