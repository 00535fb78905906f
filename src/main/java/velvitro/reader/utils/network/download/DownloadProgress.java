/*
 * Parcelable snapshot of one download's progress, built by DownloadProgressReporter and passed to
 * the library's callback. It carries the percent, bytes read and total size, plus the media type.
 * Only the three numbers cross a parcel boundary.
 */
package velvitro.reader.utils.network.download;

import android.os.Parcel;
import android.os.Parcelable;

import okhttp3.MediaType;

public class DownloadProgress implements Parcelable {

    /**
     * Android needs this static field to rebuild instances that were written with writeToParcel.
     */
    public static final Creator<DownloadProgress> CREATOR = new Creator<DownloadProgress>() {
        @Override
        public DownloadProgress createFromParcel(Parcel in) {
            return new DownloadProgress(in);
        }

        @Override
        public DownloadProgress[] newArray(int size) {
            return new DownloadProgress[size];
        }
    };
    private int percent;
    private long bytesRead;
    private long bytesTotal;
    /**
     * Not written by writeToParcel, so an unparcelled copy always has a null media type.
     */
    private MediaType mediaType;

    public DownloadProgress() {}

    /**
     * Reads the fields in the same order that writeToParcel writes them (int, long, long);
     * changing one side alone corrupts the others.
     */
    protected DownloadProgress(Parcel in) {
        percent = in.readInt();
        bytesRead = in.readLong();
        bytesTotal = in.readLong();
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public long getBytesRead() {
        return bytesRead;
    }

    public void setBytesRead(long bytesRead) {
        this.bytesRead = bytesRead;
    }

    public void setBytesTotal(long bytesTotal) {
        this.bytesTotal = bytesTotal;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(percent);
        dest.writeLong(bytesRead);
        dest.writeLong(bytesTotal);
    }
}
