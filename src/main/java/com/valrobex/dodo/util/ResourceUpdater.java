/*
 * Keeps a named JSON resource in the app's files directory in step with the server. updateResource
 * reads the "version" field of the stored copy and asks the version endpoint for the current one.
 * When the body status is 0 and the versions differ, or no local version exists, it downloads the
 * file over the stored copy, whose top-level "version" is what the next call compares.
 */
package com.valrobex.dodo.util;

import cz.msebera.android.httpclient.Header;

import com.valrobex.dodo.DoDoApplication;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.constants.ApiUrls;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResourceUpdater {


    public static void updateResource(final String fileName) {
        // The path is taken once up front, so the write goes to the same directory the version was
        // read from.
        final String dirPath = getFilesDirPath();
        // null means no usable local copy, which forces a download below.
        final String currentVersion = readVersionFile(fileName, dirPath, "json");
        // fileName fills the placeholder in the version URL template; the static URL is filled the
        // same way with "<fileName>.json".
        ApiClient.fetch(String.format(ApiUrls.versionUrl, fileName), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    int status = response.getInt("status");
                    // Any nonzero status leaves the stored file untouched.
                    if (status == 0) {
                        String version = response.getString("version");
                        new StringBuilder("currentVersion:").append(currentVersion);
                        // download the file again when no local copy exists or its version is outdated
                        if (StringUtils.isNullOrEmpty(currentVersion) ||
                                !version.equals(currentVersion)) {

                            final String staticFileName = fileName + "." + "json";
                            ApiClient.fetch(String.format(ApiUrls.staticUrl, staticFileName), new JsonHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                    String fileJson = response.toString();
                                    FileWriter writer = null;
                                    try {
                                        // false opens the writer in truncate mode, so the new JSON
                                        // replaces the whole old file rather than appending.
                                        writer = new FileWriter(dirPath + "/" + staticFileName, false);
                                        writer.write(fileJson);
                                        writer.flush();
                                        writer.close();
                                        // Nulling the writer after a successful close stops the
                                        // catch block from closing it a second time.
                                        writer = null;
                                        new StringBuilder("file saved in").append(dirPath).append("/").append(staticFileName);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        if (writer != null) {
                                            try {
                                                writer.close();
                                            } catch (Exception ignored) {
                                            }
                                        }
                                        // A failed write deletes the partial file, so the next
                                        // call reads no version and downloads again.
                                        new File(dirPath + "/" + staticFileName).delete();
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                    String.format("update  file failed : %s", String.valueOf(errorResponse));
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    String.format("check  file failed : %s", e.getMessage());
                    // A body missing "status" or "version" is routed to the failure handler with
                    // status -1.
                    onFailure(-1, headers, e, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                String.format("check  file failed : %s", String.valueOf(errorResponse));
            }
        });
    }

    /**
     * Parses dirPath/fileName.extension as UTF-8 JSON into VersionInfo and returns its version;
     * any exception, such as a missing file or malformed JSON, returns null instead, and the
     * finally block closes the stream on both paths.
     */
    private static String readVersionFile(String fileName, String dirPath, String extension) {
        String version = null;
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(dirPath + "/" + fileName + "." + extension);
            Reader reader = new InputStreamReader(inputStream, "UTF-8");
            VersionInfo versionInfo = new Gson().fromJson(reader, VersionInfo.class);
            version = versionInfo.version;

            reader.close();
            inputStream.close();
        } catch (Exception e) {
            new StringBuilder("read file  failed:").append(e.getMessage());
            version = null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
        return version;
    }


    public static String getFilesDirPath() {
        return DoDoApplication.getAppContext().getFilesDir().getPath();
    }



    /**
     * Gson target: only the top-level "version" string is read from the stored file.
     */
    public class VersionInfo {
        String version;
    }


}
