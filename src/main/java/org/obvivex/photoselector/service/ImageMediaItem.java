/*
 * Media item for a device image that builds its content URI from its id and carries camera-capture
 * state (a flag, a URI and a pathname) beside it; it passes through a Parcel by way of the
 * superclass.
 */
package org.obvivex.photoselector.service;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import org.obvivex.sysutillib.media.MediaItemRes;

public class ImageMediaItem extends MediaItemRes implements Parcelable {

	Uri cameraPic;
	boolean cameraPhoto = false;

	String cameraPicPathname;


	public ImageMediaItem() {

	}
	public Uri getImgUri(){
		// Appends imgId as one path segment to the external images content URI.
		return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imgId);
	}
	protected ImageMediaItem(Parcel in) {
		super(in);
	}

	public boolean isCameraPhoto() {
		return cameraPhoto;
	}

	public void setCameraPhoto(boolean cameraPhoto) {
		this.cameraPhoto = cameraPhoto;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only superclass state is written; cameraPic, cameraPhoto and cameraPicPathname are not,
		// so an item read back through CREATOR has them at null, false and null.
		super.writeToParcel(dest, flags);
	}

	public static final Parcelable.Creator<ImageMediaItem> CREATOR = new Parcelable.Creator<ImageMediaItem>() {
		@Override
		public ImageMediaItem createFromParcel(Parcel in) {
			return new ImageMediaItem(in);
		}

		@Override
		public ImageMediaItem[] newArray(int size) {
			return new ImageMediaItem[size];
		}
	};

	public Uri getCameraPic() {
		return cameraPic;
	}

	public void setCameraPic(Uri cameraPic) {
		this.cameraPic = cameraPic;
	}
	public String getCameraPicPathname() {
		return cameraPicPathname;
	}

	public void setCameraPicPathname(String cameraPicPathname) {
		this.cameraPicPathname = cameraPicPathname;
	}
}
