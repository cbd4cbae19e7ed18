/*
 * Uploads one file as a single multipart/form-data POST on an AsyncTask background thread and
 * turns the server's reply into an IamsResponseObj. Arguments set through addArguments become URL
 * query parameters, so they must be set before the task executes. The body is either the raw file
 * bytes or, when type is 2, the file decoded as a bitmap and re-encoded as JPEG. Progress goes out
 * through publishProgress, and any failure yields a null result.
 */
package com.gallenix.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class UpLoadFilesTask extends AsyncTask<Void, Long, IamsResponseObj> {
    String url;
    String filePath;
    /**
     * Defaults to 0 with the two-argument constructor; only the value 2 selects the bitmap path in
     * uploadFile, and every other value streams the file unchanged.
     */
    int type;

    public UpLoadFilesTask(String url, String FilePath) {
        super();
        this.url = url;
        this.filePath = FilePath;
    }

    public UpLoadFilesTask(String url, String FilePath, int type) {
        super();
        this.url = url;
        this.filePath = FilePath;
        this.type = type;
    }

    @Override
    protected IamsResponseObj doInBackground(Void... params) {
        // Runs off the UI thread; the returned object, possibly null, becomes the task result
        // handed to onPostExecute.
        return uploadFile();

    }

    protected Argument[] arguments;

    /**
     * Replaces rather than appends: a second call discards the arguments given by the first.
     */
    public void addArguments(Argument... arguments) {
        this.arguments = arguments;
    }

    @SuppressLint("NewApi")
    private IamsResponseObj uploadFile() {
        IamsResponseObj obj = null;
        String uploadUrl = url;
        // Each argument adds "name=value&" with only the value URL-encoded, so arguments a=1 and
        // b="x y" give "?a=1&b=x+y&". With arguments null no query is added at all; an empty array
        // adds just "?".
        String paramsUrl = "?";
        if (arguments != null) {
            for (Argument arg : arguments) {
                try {
                    paramsUrl +=
                        arg.getName() + "=" + URLEncoder.encode(arg.getValue().toString(), "UTF-8")
                        + "&";
                } catch (UnsupportedEncodingException e) {
                    // A failed encoding skips only that one argument; the rest are still added.
                    e.printStackTrace();
                }
            }
            uploadUrl += paramsUrl;
        }
        String end = "\r\n";

        String twoHyphens = "--";
        // The same boundary must appear in the Content-Type header and in the opening and closing
        // delimiters written below, or the server cannot split the parts.
        String boundary = "******";
        String srcPath = filePath;
        try {
            URL mUrl = new URL(uploadUrl);
            HttpURLConnection httpURLConnection =
                (HttpURLConnection) mUrl.openConnection();
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
            httpURLConnection.setRequestProperty("Content-Type",
                "multipart/form-data;boundary=" + boundary);
            httpURLConnection.setRequestProperty("Charset", "UTF-8");
            DataOutputStream dos =
                new DataOutputStream(httpURLConnection.getOutputStream());
            dos.writeBytes(twoHyphens + boundary + end);
            // The filename is the URL-encoded text after the last '/'; a path with no '/' gives
            // lastIndexOf -1, so the whole path is used.
            dos.writeBytes("Content-Disposition: form-data; "
                + "name=\"file\"; filename=\""
                + URLEncoder.encode(srcPath.substring(srcPath.lastIndexOf("/") + 1),
                    "UTF-8") + "\"" + end);
            // The blank line ends the part headers; the content bytes follow directly.
            dos.writeBytes(end);

            if (type != 2) {
                FileInputStream fis = new FileInputStream(srcPath);

                long fileSize = fis.getChannel().size();
                long uploadsize = 0;
                byte[] buffer = new byte[8192]; // 8k
                int count = 0;
                int progress = 0;
                while ((count = fis.read(buffer)) != -1) {
                    dos.write(buffer, 0, count);
                    uploadsize += count;
                    // Progress is published only when the running total is an exact multiple of
                    // 81920 bytes, which with full 8192-byte reads is every tenth read. The value
                    // is ten times the fraction sent, so a 409600-byte file reports 2, 4, 6, 8 and
                    // 10 before the closing 100.
                    if (uploadsize % 81920 == 0) {
                        progress = (int) (10 * uploadsize / fileSize);
                        publishProgress((long) progress);
                    }
                }
                fis.close();
            }  else {
            	
                // If the file cannot be decoded, bitmap is null and the next line throws, which
                // the catch below turns into a null result.
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                // This is decoded pixel memory in KiB, not the file size: a 1000x1000 bitmap at 4
                // bytes per pixel is 4,000,000 bytes, 3906 KiB, and gets quality 30.
                long dataSize = bitmap.getByteCount() / 1024;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                // Branches are tested in order, so exactly 200 KiB lands in the quality-40 branch
                // and exactly 800 KiB in the quality-35 branch; larger bitmaps get lower JPEG
                // quality.
                if (dataSize < 20) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                } else if (dataSize >= 20 && dataSize <= 200) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
                } else if (dataSize >= 200 && dataSize <= 800) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 35, baos);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                }

                byte[] b = baos.toByteArray();

                dos.write(b, 0, b.length);
            }
            // Sent once after the body in both branches, whatever 0-to-10 values came before.
            publishProgress((long) 100);

            dos.writeBytes(end);
            // The closing delimiter is the boundary followed by two extra hyphens, marking the end
            // of the multipart body.
            dos.writeBytes(twoHyphens + boundary + twoHyphens + end);
            dos.flush();

            // getInputStream completes the request and waits for the response; an HTTP error
            // status makes it throw an IOException, handled by the catch below.
            InputStream is = httpURLConnection.getInputStream();
            InputStreamReader isr = new InputStreamReader(is, "utf-8");
            BufferedReader br = new BufferedReader(isr);
            // Only the first line of the reply is read; it is URL-decoded before being parsed as
            // JSON.
            String result = br.readLine();
            result = URLDecoder.decode(result, "utf-8");
            obj = JsonUtil.fromJson(result,IamsResponseObj.class);
            dos.close();
            is.close();

        } catch (Exception e) {
            // Every failure here, from connecting through parsing, ends in a null return.
            e.printStackTrace();
            obj = null;
        }

        return obj;

    }

}
