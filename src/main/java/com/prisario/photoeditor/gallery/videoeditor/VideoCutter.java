/*
 * Cuts a span, in microseconds, out of a video by copying compressed samples unchanged from a
 * MediaExtractor into an MPEG-4 MediaMuxer, video track first and then audio, each rebased to
 * start at zero. Progress reaches the CutCallback as 0 to 90 during video and 90 to 100 during
 * audio, followed by onCutFinished(true, path). Failures release both media objects and show a
 * dialog whose OK button reports onCutFinished(false, null). Those dialogs call Looper.prepare,
 * which throws on a thread that already has a looper, so cutVideo needs a calling thread without
 * one.
 */
package com.prisario.photoeditor.gallery.videoeditor;

import android.content.ContentResolver;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.lb.library.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

public final class VideoCutter {
    /**
     * Static and overwritten by cutVideo when outputPath lies under external storage, so one
     * call's directory stays in place for later calls; defaults to the Movies folder.
     */
    public static String saveDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_MOVIES;
    /**
     * Kept in fields so releaseMedia can free them from any error path.
     */
    private MediaExtractor extractor;
    private MediaMuxer muxer;
    private MediaFormat format;
    private String outputPath;
    CutCallback callback;
    private VideoCutActivity activity;
    private String outputFilePath = null;

    //将SD卡路径转成SD卡Uri路径
    private String toDocumentUri(String sdPath, String filePath) {
        // Turns a path under the SD card root sdPath into a document Uri under the tree grant
        // saved as externalSdcardUri; returns null if either path or the grant is missing.
        if (TextUtils.isEmpty(filePath))
            return null;
        String sdcardUri = PreferenceManager.getDefaultSharedPreferences(activity).getString("externalSdcardUri", "");
        if (sdPath == null || TextUtils.isEmpty(sdcardUri))
            return null;
        // A path equal to the root gets a trailing separator, so the relative part below becomes
        // one encoded slash instead of empty.
        if (sdPath.equals(filePath)) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(filePath).append(File.separator);
            filePath = stringBuilder.toString();
        }
        // Drops the root and encodes each separator, e.g. root /storage/X and
        // /storage/X/DCIM/a.mp4 give %2FDCIM%2Fa.mp4; a path shorter than the root throws and
        // yields null.
        try {
            filePath = filePath.substring(sdPath.length()).replaceAll(File.separator, "%2F");
        } catch (Exception e) {
            e.printStackTrace();
            filePath = null;
        }
        if (TextUtils.isEmpty(filePath))
            return null;
        // Splits the grant at the encoded colon; split drops trailing empty parts, so a grant
        // ending in %3A gives one part.
        String[] uriParts = sdcardUri.split("%3A");
        if (uriParts.length == 0)
            return null;
        String documentUri = null;
        if (uriParts.length == 1) {
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append("content://com.android.externalstorage.documents/tree/").append(sdcardUri).append("/document/").append(sdcardUri).append(filePath);
            documentUri = sBuilder.toString();
        } else if (uriParts.length == 2) {
            String sdId = uriParts[1];
            int index = filePath.indexOf(sdId);
            if (index >= 0) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("content://com.android.externalstorage.documents/tree/").append(sdcardUri).append("/document/");
                stringBuilder.append(sdcardUri);
                stringBuilder.append(filePath.substring(index + sdId.length()));
                documentUri = stringBuilder.toString();
            }
        }

        return documentUri;
    }

    /**
     * Frees the extractor and muxer, then shows a non-cancelable dialog from a looper prepared on
     * this thread; loop() runs that looper so the OK click can be handled. Returns false for
     * cutVideo to pass back.
     */
    private boolean showSaveError(Exception e) {
        e.printStackTrace();
        releaseMedia();
        Looper.prepare();
        new androidx.appcompat.app.AlertDialog.Builder(activity).setTitle(R.string.save_error).setMessage(R.string.save_error_message).setCancelable(false).setPositiveButton(android.R.string.ok, new SaveErrorDialogListener(this)).show();
        Looper.loop();
        return false;
    }

    private void releaseMedia() {
        if (muxer != null) {
            try {
                muxer.release();
            } catch (Exception ignored) {
            }
            muxer = null;
        }
        if (extractor != null) {
            try {
                extractor.release();
            } catch (Exception ignored) {
            }
            extractor = null;
        }
    }


    //剪切操作,传入参数:剪切输出位置,剪切视频信息,剪切进度回调
    public final boolean cutVideo(VideoCutActivity activity, VideoInfo videoInfo, int rotation, long clipPoint, long clipDuration, String fileName, CutCallback callback, String outputPath) {
        this.activity = activity;
        this.callback = callback;
        String inputPath = videoInfo.getPath();

        // outputPath replaces the save directory only when it contains the external storage root
        // path.
        if (!TextUtils.isEmpty(outputPath) && outputPath.contains(Environment.getExternalStorageDirectory().getAbsolutePath()))
            saveDirectory = outputPath;
        File saveDirFile = new File(saveDirectory);
        if (!saveDirFile.exists())
            saveDirFile.mkdirs();

        try {
            this.outputPath = saveDirectory + "/" + fileName;
            extractor = new MediaExtractor();

            try {
                extractor.setDataSource(inputPath);
            } catch (IOException e) {
                //路径无法直接读取时，通过已授权的SD卡Uri打开
                List<String> list = FileUtils.getStoragePaths(activity);
                // The fallback applies only from Lollipop on, with exactly two storage roots and
                // the input under the second, and needs a persisted Uri permission; a
                // FileNotFoundException is only logged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && list.size() == 2 && videoInfo.getPath().contains(list.get(1))) {
                    ContentResolver resolver = activity.getContentResolver();
                    if (!resolver.getPersistedUriPermissions().isEmpty()) {
                        Uri uri = Uri.parse(toDocumentUri(list.get(1), inputPath));
                        androidx.documentfile.provider.DocumentFile document = androidx.documentfile.provider.DocumentFile.fromSingleUri(activity, uri);
                        try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(document.getUri(), "rw")) {
                            extractor.setDataSource(pfd.getFileDescriptor());
                        } catch (FileNotFoundException e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }

            outputFilePath = inputPath.substring(0, inputPath.lastIndexOf("/")) + "/" + fileName;
            File file = new File(this.outputPath);
            if (!file.exists())
                file.createNewFile();

            // MediaMuxer needs API 18, so older systems get a version-error dialog and false.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Looper.prepare();
                new androidx.appcompat.app.AlertDialog.Builder(this.activity).setTitle(R.string.save_error).setMessage(R.string.version_error_message)
                        .setCancelable(false).setPositiveButton(android.R.string.ok, new VersionErrorDialogListener(this)).show();
                Looper.loop();

                return false;
            }

            // Rotation is only stored as a hint and must be 0, 90, 180 or 270,
            // otherwise the catch below reports a save error.
            this.muxer = new MediaMuxer(this.outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            this.muxer.setOrientationHint(rotation);

        } catch (Exception e) {
            return this.showSaveError(e);
        }
        if (muxer == null){
            return showSaveError(new Exception("mediaMuxer = null"));
        }
        try {
            int audioIndex = -1;
            int maxInputSize = 0;
            int videoTrackIndex = 0;
            int videoIndex = -1;
            int audioTrackIndex = 0;
            int i = 0;
            // Adds every video and audio track to the muxer, keeping for each kind the extractor
            // and muxer indexes of the last one seen; other tracks are skipped.
            while (i < extractor.getTrackCount()) {
                try {
                    format = extractor.getTrackFormat(i);
                    String mime = format.getString("mime");
                    if (mime.startsWith("video/")) {
                        // The video track's max input size sizes the single buffer that both copy
                        // loops reuse.
                        maxInputSize = format.getInteger("max-input-size");
                        long videoDuration = format.getLong("durationUs");

                        // Bounds are in the track's microseconds, and clipDuration 0 means up to
                        // the end. E.g. duration 10,000,000, clipPoint 2,000,000 and clipDuration
                        // 9,000,000 end at 11,000,000 and fail.
                        if (clipPoint >= videoDuration)
                            return showSaveError(new Exception("clipPoint >= videoDuration"));

                        if (clipDuration > videoDuration)
                            clipDuration = videoDuration;

                        if (clipDuration != 0 && clipDuration + clipPoint > videoDuration)
                            return showSaveError(new Exception("(clipDuration != 0) && ((clipDuration + clipPoint) > videoDuration)"));

                        videoIndex = muxer.addTrack(format);
                        videoTrackIndex = i;
                    } else if (mime.startsWith("audio/")){
                        audioIndex = muxer.addTrack(format);
                        audioTrackIndex = i;
                    }
                } catch (Exception e) {
                    return showSaveError(e);
                }
                i++;
            }
            ByteBuffer inputBuffer = ByteBuffer.allocate(maxInputSize);
            muxer.start();

            //复制视频轨道
            extractor.selectTrack(videoTrackIndex);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            info.presentationTimeUs = 0;
            // Measures the gap between two early samples and uses it as a fixed frame interval,
            // e.g. samples at 0 and 33333 µs give 33333 µs per frame. The first sample is skipped
            // when its flags equal SAMPLE_FLAG_SYNC.
            extractor.readSampleData(inputBuffer, 0);
            if (extractor.getSampleFlags() == MediaExtractor.SAMPLE_FLAG_SYNC)
                extractor.advance();
            extractor.readSampleData(inputBuffer, 0);
            long firstVideoSampleTime = extractor.getSampleTime();
            extractor.advance();
            extractor.readSampleData(inputBuffer, 0);
            long videoSampleInterval = Math.abs(extractor.getSampleTime() - firstVideoSampleTime);
            // Seeks to the sync sample at or before clipPoint, so the output starts on a
            // key frame.
            extractor.seekTo(clipPoint, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            while (true) {
                int readNum = extractor.readSampleData(inputBuffer, 0);
                if (readNum < 0)
                    break;
                long sampleTime = extractor.getSampleTime();
                int sampleFlags = extractor.getSampleFlags();
                // Progress is sample time over clip end, capped at 90, e.g. clipPoint 2,000,000,
                // clipDuration 4,000,000 and a sample at 3,000,000 give 50; with clipDuration 0
                // the end equals clipPoint.
                long clipEnd = clipDuration + clipPoint;
                float progress = sampleTime * 100.0F / clipEnd;
                if (progress > 90.0F)
                    progress = 90.0F;
                callback.onProgress((int) progress);
                // A sample after the clip end is not written, one exactly at it is; advancing
                // before writing is fine because the sample already sits in inputBuffer.
                if (clipDuration != 0 && sampleTime > clipEnd)
                    break;
                extractor.advance();
                // Output time starts at 0 and grows by videoSampleInterval per written sample, so
                // the clip is rebased to zero at a constant frame interval.
                info.offset = 0;
                info.size = readNum;
                info.flags = sampleFlags;
                muxer.writeSampleData(videoIndex, inputBuffer, info);
                info.presentationTimeUs += videoSampleInterval;
            }
            extractor.unselectTrack(videoTrackIndex);

            //复制音频轨道
            extractor.selectTrack(audioTrackIndex);
            MediaCodec.BufferInfo audioInfo = new MediaCodec.BufferInfo();
            audioInfo.presentationTimeUs = 0;
            extractor.readSampleData(inputBuffer, 0);
            // Skips a first sample at time 0 before measuring the interval between the next two,
            // as the video pass does with a sync first sample.
            if (extractor.getSampleTime() == 0) {
                extractor.advance();
            }
            extractor.readSampleData(inputBuffer, 0);
            long firstAudioSampleTime = extractor.getSampleTime();
            extractor.advance();
            extractor.readSampleData(inputBuffer, 0);
            long audioSampleInterval = Math.abs(extractor.getSampleTime() - firstAudioSampleTime);
            // Audio seeks to the sync sample closest to clipPoint, which may lie on either side of
            // it.
            extractor.seekTo(clipPoint, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            while (true) {
                int num = extractor.readSampleData(inputBuffer, 0);
                if (num < 0)
                    break;
                long l = extractor.getSampleTime();
                //视频裁剪
                if (clipDuration != 0L && l > clipPoint + clipDuration)
                    break;
                // E.g. a sample at the clip end gives ln(e^10 + 1), about 10.00005, reported as
                // 99, and half way gives about 9.31, reported as 98; a clip end of 0 makes it
                // infinite, so nothing is reported.
                if (l != 0L) {
                    //音频阶段的进度从90开始按对数增长
                    double audioProgress = Math.log((l * Math.pow(Math.E, 10D) / (clipDuration + clipPoint)) + 1);
                    if (!Double.isNaN(audioProgress) && !Double.isInfinite(audioProgress))
                        callback.onProgress((int) (audioProgress - 0.5 + 90D));
                } else {
                    callback.onProgress(91);
                }

                extractor.advance();
                // Audio samples are written only when an audio track was added; their flags stay 0
                // and their times grow by audioSampleInterval.
                if (audioIndex != -1) {
                    audioInfo.offset = 0;
                    audioInfo.size = num;
                    muxer.writeSampleData(audioIndex, inputBuffer, audioInfo);
                    audioInfo.presentationTimeUs += audioSampleInterval;
                }
            }
            extractor.unselectTrack(audioTrackIndex);
            // Reports 100, then stops and releases the muxer and extractor; an error here still
            // goes to showSaveError.
            callback.onProgress(100);
            try {
                muxer.stop();
                muxer.release();
                extractor.release();
                extractor = null;

            } catch (Exception e2) {
                return showSaveError(e2);
            }
        } catch (Exception e) {
            return showSaveError(e);
        }
        callback.onCutFinished(true, this.outputPath);
        return true;
    }
}
