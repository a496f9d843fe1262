/*
 * Shows the images picked for a comment and uploads each one, with an add tile at the end while
 * fewer than CommentsListActivity.MAX_UPLOADER_IMAGES_COUNT images are held. add and addAll
 * rebuild the data list so that it holds the real images first and then at most one add tile.
 * getView loads each image, and a finished load with progress -1 calls doReqFile, which sends the
 * file tagged with its local path. onProgress then writes progress and uploaderSuccess, and
 * onSuccess stores the server path in upLoaderPath, which getPicList joins. The ImageBean items
 * carry all upload state, so getView, the callbacks and the callers all read and write the same
 * objects.
 */
package com.valnedor.xiangu.client.modular.food.comments;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calreria.baseline.framework.comm.base.BaseListAdapter;
import com.calreria.baseline.framework.meta.ImageListBean;
import com.calreria.baseline.framework.meta.ImageListBean.ImageBean;
import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.util.ImageUtil;
import com.calreria.baseline.framework.util.JsonUtil;
import com.calreria.baseline.framework.util.StringUtil;
import com.calreria.baseline.framework.view.squareprogressbar.SquareProgressBar;
import com.loopj.android.http.RequestParams;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.TagUtil;
import com.valnedor.xiangu.client.meta.CommImageResp;
import com.valnedor.xiangu.client.meta.UserLoginInfoResp;
import com.valnedor.xiangu.framework.util.CscImageLoaderUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.List;

public class CommentsPicListAdapter extends BaseListAdapter<ImageBean> {

    /**
     * View type numbers run from 0, because the framework needs types in the range 0 to
     * getViewTypeCount() - 1.
     */
    public static final int TYPE_ADD_TILE = 0;
    public static final int TYPE_IMAGE = 1;
    /**
     * Chooses which upload endpoint doReqFile posts to.
     */
    private boolean fromHtml;
    private static final String TAG = CommentsPicListAdapter.class.getSimpleName();

    private String typeId;

    public CommentsPicListAdapter(Context context, String typeId, boolean fromHtml) {
	super(context);
	this.fromHtml = fromHtml;
	this.typeId = typeId;
    }

    /**
     * Type is decided by disableLoader alone: add tiles are TYPE_ADD_TILE and images are
     * TYPE_IMAGE. getViewTypeCount must stay 2 so a recycled view always has the holder class
     * cast below.
     */
    @Override
    public int getItemViewType(int position) {
	ImageBean item = getItem(position);
	if (item.disableLoader) {
	    return TYPE_ADD_TILE;
	} else {
	    return TYPE_IMAGE;
	}
    }

    @Override
    public int getViewTypeCount() {
	return 2;
    }

    @Override
    public void add(ImageBean elem) {
	// The list is rebuilt rather than appended to, so any old add tile is dropped and a new one
	// goes last. For example, if the list holds images A and B and a tile, add(C) gives A, B, C
	// and a tile when 3 is under the maximum.
	ImageListBean imageListBean = new ImageListBean();
	for (int i = 0; i < getCount(); i++) {
	    if (!getItem(i).disableLoader) {
		imageListBean.imageBean.add(getItem(i));
	    }
	}
	// A null or add-tile elem adds nothing, so add(null) just rebuilds the list and restores the
	// tile.
	if (elem != null && !elem.disableLoader) {
	    imageListBean.imageBean.add(elem);
	}
	// Once the image count reaches the maximum, no tile is appended, and the add tile vanishes
	// from the grid.
	if (imageListBean.imageBean.size() < CommentsListActivity.MAX_UPLOADER_IMAGES_COUNT) {
	    ImageBean bean = new ImageBean();
	    bean.disableLoader = true;
	    imageListBean.imageBean.add(bean);
	}
	// Only the list is replaced. The bean objects are kept, so progress and upLoaderPath survive
	// the rebuild.
	data.clear();
	data.addAll(imageListBean.imageBean);
	notifyDataSetChanged();
    }

    @Override
    public void addAll(List<ImageBean> elem) {
	ImageListBean imageListBean = new ImageListBean();
	for (int i = 0; i < getCount(); i++) {
	    if (!getItem(i).disableLoader) {
		imageListBean.imageBean.add(getItem(i));
	    }
	}
	// elem must be non-null. Add tiles inside it are dropped in the same way as those already
	// held.
	for (int i = 0; i < elem.size(); i++) {
	    if (!elem.get(i).disableLoader) {
		imageListBean.imageBean.add(elem.get(i));
	    }
	}
	if (imageListBean.imageBean.size() < CommentsListActivity.MAX_UPLOADER_IMAGES_COUNT) {
	    ImageBean bean = new ImageBean();
	    bean.disableLoader = true;
	    imageListBean.imageBean.add(bean);
	}
	data.clear();
	data.addAll(imageListBean.imageBean);
	notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
	// Only the holder that matches the item's type is set. The other stays null and is never used.
	ViewHolderAddTile addTileHolder = null;
	ViewHolderImage imageHolder = null;
	final ImageBean info = getItem(position);
	final int type = getItemViewType(position);
	if (convertView == null) {
	    switch (type) {
	    case TYPE_ADD_TILE:
		addTileHolder = new ViewHolderAddTile();
		convertView = layoutInflater.inflate(R.layout.comments_item_image_add, parent, false);
		convertView.setTag(addTileHolder);
		break;
	    case TYPE_IMAGE:
		imageHolder = new ViewHolderImage();
		convertView = layoutInflater.inflate(R.layout.comments_item_scale_imgs_layout, parent, false);
		imageHolder.imageView_del = (ImageView) convertView.findViewById(R.id.imageView_del);
		imageHolder.squareprogressbar = (SquareProgressBar) convertView.findViewById(R.id.squareprogressbar);
		// Progress bar styling runs once per inflated view. Recycled views keep it.
		imageHolder.squareprogressbar.initLayout(R.layout.comm_imageview_progressbarview);
		imageHolder.squareprogressbar.setColor("#fd6b19");
		imageHolder.squareprogressbar.setWidth(2);
		convertView.setTag(imageHolder);
		break;
	    default:
		break;
	    }
	} else {
	    switch (type) {
	    case TYPE_ADD_TILE:
		addTileHolder = (ViewHolderAddTile) convertView.getTag();
		break;
	    case TYPE_IMAGE:
		imageHolder = (ViewHolderImage) convertView.getTag();
		break;
	    default:
		break;
	    }
	}

	// Add tiles need no binding, because their layout is static.
	switch (type) {
	case TYPE_IMAGE:
	    CscImageLoaderUtils.displayImage(info.path, imageHolder.squareprogressbar.getImageView(),
		    CscImageLoaderUtils.LOADING_COMMENTS_FILE_UPLOADERPIC, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			    // Progress -1 is the only state that starts an upload. doReqFile sets 0 as it sends,
			    // so later redraws reload the image but do not resend it.
			    if (!getItem(position).disableLoader && !getItem(position).uploaderSuccess && getItem(position).progress == -1) {
				doReqFile(position, getItem(position).path, loadedImage);
			    }
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		    });
	    imageHolder.imageView_del.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    // Removing the item and then calling add(null) lets the tile come back. For example, a
		    // full list with no tile gains a tile after one image is deleted.
		    getData().remove(position);
		    add(null);
		    notifyDataSetChanged();
		}
	    });

	    // Progress runs from -1 before sending to 100 when done. Only at 100 is the overlay made
	    // transparent. Any other value keeps the tinted overlay.
	    imageHolder.squareprogressbar.setProgress(info.progress);
	    if (info.progress == 100) {
		imageHolder.squareprogressbar.getBar().setBackgroundColor(context.getResources().getColor(R.color.transparent));
	    } else {
		imageHolder.squareprogressbar.getBar().setBackgroundColor(context.getResources().getColor(R.color.tran_color));
	    }
	    break;
	default:
	    break;
	}
	return convertView;
    }

    // 数据源
    public ImageListBean getShowPathList(int position) {
	// The returned beans are the adapter's own objects, so currentChoose is set (and cleared) on the live items.
	ImageListBean imageList = new ImageListBean();
	// Add tiles are skipped, so only picked images are returned.
	for (int i = 0; i < getCount(); i++) {
	    if (!getItem(i).disableLoader) {
		imageList.imageBean.add(getItem(i));
		imageList.imageBean.get(i).currentChoose = position == i;
	    }
	}
	return imageList;
    }

    /**
     * Only images that already have a server path are joined. For example, paths "a" and "b" give
     * "a,b", and no uploaded image gives "".
     */
    public String getPicList() {
	StringBuffer sb = new StringBuffer();
	for (int i = 0; i < getCount(); i++) {
	    if (!getItem(i).disableLoader && !StringUtil.isEmpty(getItem(i).upLoaderPath)) {
		sb.append(getItem(i).upLoaderPath);
		sb.append(",");
	    }
	}
	// Drops the trailing comma left by the loop.
	return StringUtil.isEmpty(sb.toString()) ? "" : sb.toString().substring(0, sb.toString().length() - 1);
    }

    /**
     * The local path is both the request tag and the file name. onProgress matches items by that
     * tag. Sending sets progress to 0, so the upload starts once. Without a login only the dialog
     * is shown, progress stays -1, and the next image load tries again.
     */
    protected void doReqFile(int index, String tag, Bitmap bitmap) {
	RequestParams params = new RequestParams();
	UserLoginInfoResp userResp = DataConfig.getInstance().getUserLoginInfo();
	if (userResp == null || userResp.user == null || userResp.token == null) {
	    TagUtil.showLoginDalog(context);
	} else {
	    getItem(index).progress = 0;
	    params.put("token", userResp.token);
	    // The bitmap goes through ImageUtil.ratioBitmapDefalut before it is sent. The part is
	    // named after the local file.
	    params.put("img", ImageUtil.ratioBitmapDefalut(bitmap), new File(tag).getName(), "application/octet-stream");
	    // The same params and tag go to either endpoint. fromHtml alone decides which one.
	    if (fromHtml) {
		HttpUtils.sendRequest(context, HttpUtils.HttpMethod.POST, ApiConfig.COOKBOOK_HTML_UPLOADCOMMENTIMAGE, params, this, tag);
	    } else {
		HttpUtils.sendRequest(context, HttpUtils.HttpMethod.POST, ApiConfig.COOKBOOK_UPLOADCOMMENTIMAGE, params, this, tag);
	    }
	}
    }

    /**
     * Holds the delete button and the progress bar, which wraps the image view being loaded.
     */
    public static class ViewHolderImage {
	ImageView imageView_del;
	SquareProgressBar squareprogressbar;
    }

    /**
     * Empty, because the add tile has no views to bind.
     */
    public static class ViewHolderAddTile {
    }

    @Override
    public void onSuccess(String url, String result, String message) {
	super.onSuccess(url, result, message);
	// Replies from both upload endpoints are handled in the same way.
	if (url.contains(ApiConfig.COOKBOOK_UPLOADCOMMENTIMAGE) || url.contains(ApiConfig.COOKBOOK_HTML_UPLOADCOMMENTIMAGE)) {
	    CommImageResp resp = JsonUtil.fromJson(result, CommImageResp.class);
	    if (resp != null) {
		for (int i = 0; i < getCount(); i++) {
		    // An item matches when the request url ends with its local path. Items that do not
		    // match keep their upLoaderPath, and a null resp changes nothing.
		    if (!StringUtil.isEmpty(getItem(i).path) && url.endsWith(getItem(i).path)) {
			getItem(i).upLoaderPath = resp.img;
		    }
		}
	    }
	}
    }

    @SuppressWarnings("boxing")
    @Override
    public void onProgress(String url, long bytesWritten, long totalSize, Object... extra) {
	super.onProgress(url, bytesWritten, totalSize, extra);
	// Events without a tag, or with more bytes written than the total, are ignored.
	if (extra != null && extra.length > 0 && bytesWritten <= totalSize) {
	    String tag = (String) extra[0];
	    for (int i = 0; i < getCount(); i++) {
		if (tag.equals(getItem(i).path)) {
		    // For example, 512 of 2048 bytes gives 25.0.
		    getItem(i).progress = (bytesWritten / (totalSize * 1.0)) * 100;
		}
		// This check runs on every item at each event, so any item at 100 is marked as uploaded.
		if (getItem(i).progress == 100) {
		    getItem(i).uploaderSuccess = true;
		}
	    }
	    // Redraws after each event so the progress bars follow the upload.
	    notifyDataSetChanged();
	}
    }
}
