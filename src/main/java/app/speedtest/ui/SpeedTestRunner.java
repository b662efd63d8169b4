/*
 * Runs one full speed test against the nearest server and saves the result to history. run() first
 * polls the activity's ServerListTask until it finishes, then picks the closest server not in
 * ignoredServers from its coordinate table. A single polling loop drives PingTask, DownloadTask
 * and UploadTask strictly one after another, keyed by six Boolean flags. Each pass reads the
 * running task's current value and posts text and needle-rotation updates to the UI thread,
 * sharing the needle angle with the activity through the static SpeedTestActivity.position and
 * lastPosition fields. When all three tasks report finished, the start button is re-enabled and
 * one row is inserted into SQLite.
 */
package app.speedtest.ui;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.ouhang.zhiqihe.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import b9.UploadTask;
import ja.HistoryDatabaseHelper;
import la.DownloadTask;
import la.PingTask;
import la.ServerListTask;
import wifi.strength.SpeedTestActivity;
import v9.GraphSeries;

/**
 * run() sleeps between polls and touches views only through runOnUiThread, so it is meant to run
 * on a background thread.
 */
public class SpeedTestRunner implements Runnable {
    public final SpeedTestActivity activity;
    public RotateAnimation rotateAnimation;
    public ImageView barImageView;

    public SpeedTestRunner(SpeedTestActivity activity) {
        this.activity = activity;
        // The needle view is looked up once here, so the runner must be built after the activity's
        // content view is set, or barImageView is null.
        barImageView = activity.findViewById(R.id.barImageView);
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.statusText.setText("选择最佳服务器");
            }
        });
        // 600 polls of 100 ms each bound the wait for the server list to about 60 seconds; an
        // interrupt only cuts one sleep short and does not stop the wait.
        int count = 60 * 10; //~ 1 min
        while (!activity.serverList.finished) {
            count--;
            try {
                Thread.sleep(100);
            } catch (InterruptedException ignored) {
            }
            if (count <= 0) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity.getApplicationContext(), "无连接...", Toast.LENGTH_LONG).show();
                        activity.startButton.setEnabled(true);
                        activity.startButton.setText("Restart Test");
                        try {
                            activity.statusText.setText(R.string.app_name);
                        } catch (Exception ignored) {
                        }
                    }
                });
                // The loop condition above reads activity.serverList, so run() needs it non-null;
                // after this timeout a new list has to be assigned before the runner is started
                // again.
                activity.serverList = null;
                return;
            }
        }
        ServerListTask serverList = activity.serverList;
        HashMap<Integer, String> mapKey = serverList.serverUrls;
        HashMap<Integer, List<String>> mapValue = serverList.serverDetails;
        double selfLat = serverList.latitude;
        double selfLon = serverList.longitude;
        // The bound is in metres, the unit Location.distanceTo returns; a server at 500 km gives
        // 500000 and can win, while any server farther than the bound never does, and if nothing
        // is chosen serverID stays 0.
        double nearestDistance = 19349458;
        double dist = 0.0;
        int serverID = 0;
        for (int index : mapKey.keySet()) {
            // Detail index 5 is the server name, both the key checked against ignoredServers and
            // the text shown later; indices 0 and 1 are latitude and longitude strings, and
            // Double.parseDouble throws on text that is not a number.
            if (activity.ignoredServers.contains(mapValue.get(index).get(5))) {
            } else {
                Location source = new Location("Source");
                source.setLatitude(selfLat);
                source.setLongitude(selfLon);
                List<String> ls = mapValue.get(index);
                Location dest = new Location("Dest");
                dest.setLatitude(Double.parseDouble(ls.get(0)));
                dest.setLongitude(Double.parseDouble(ls.get(1)));
                dist = source.distanceTo(dest);
                if (nearestDistance > dist) {
                    nearestDistance = dist;
                    serverID = index;
                }
            }
        }
        String downloadAddress = mapKey.get(serverID);
        if (downloadAddress != null) downloadAddress = downloadAddress.replace("http://", "https://");

        final List<String> bestServer = mapValue.get(serverID);
        // Key 0 is looked up when no server was picked; if it has no details, the run ends with an
        // error status and, unlike the timeout path, does not touch the start button.
        if (bestServer != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    activity.serverNameText.setText(bestServer.get(5));
                    activity.serverLocationText.setText(bestServer.get(3));
                }
            });
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.statusText.setText("出了点小差错");
                }
            });
            return;
        }

        // set initial string
        activity.runOnUiThread(new Runnable() {
            // Units follow megabytesSwitch, MB/s when checked and Mbps otherwise, and every later
            // update checks the same switch again.
            public void run() {
                activity.pingText.setText("0 ms");
                if (activity.megabytesSwitch.isChecked()) {
                    activity.downloadText.setText("0 MB/s");
                    activity.uploadText.setText("0 MB/s");
                } else {
                    activity.downloadText.setText("0 Mbps");
                    activity.uploadText.setText("0 Mbps");
                }
            }
        });
        // start speed tests (ping, download, upload)
        PingTask ping;
        DownloadTask dl;
        UploadTask ul;
        List<Double> pingValues = new ArrayList<>();
        List<Double> downValues = new ArrayList<>();
        List<Double> upValues = new ArrayList<>();

        // Each xStarted flag makes sure its task is started only once, and each xDone flag is
        // latched at the bottom of a pass from the task's finished field.
        Boolean pingStarted, pingDone, downloadStarted, uploadStarted, dlDone, ulDone;
        pingStarted = pingDone = downloadStarted = uploadStarted = dlDone = ulDone = false;
        // Ping targets detail index 6 with any ":8080" removed; the 3 is passed to PingTask as is.
        ping = new PingTask(bestServer.get(6).replace(":8080", ""), 3);
        String dlAddr = downloadAddress.replace(downloadAddress.split("/")[downloadAddress.split("/").length - 1], "");
        dl = new DownloadTask(dlAddr);
        String upAddr = downloadAddress;
        // Upload uses the full address, last segment included.
        ul = new UploadTask(upAddr);
        // A stage starts only on the pass after the previous one is latched done, so download
        // begins at least one sleep after ping finishes, and upload likewise after download.
        while (true) {
            if (!pingStarted) {
                // ping start
                ping.start();
                pingStarted = true;
            }
            if (pingDone && !downloadStarted) {
                // dl start
                dl.start();
                downloadStarted = true;
            }
            if (dlDone && !uploadStarted) {
                // ul start
                ul.start();
                uploadStarted = true;
            }
            if (pingDone) {
                // A final average of exactly 0.0 counts as a failed ping: it is only printed, and
                // the ping label keeps the last running value shown.
                if (ping.finalAverage == 0.0)
                    System.out.println("Ping error...");
                else
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            activity.pingText.setText(activity.decimalFormat.format(ping.finalAverage) + " ms");
                            try {
                                activity.statusText.setText("PING");
                            } catch (Exception ignored) {
                            }
                        }
                    });
            } else {
                // While ping runs, each pass records the running average and shows it.
                pingValues.add(ping.currentAverage);
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        activity.pingText.setText(activity.decimalFormat.format(ping.currentAverage) + " ms");
                        try {
                            activity.statusText.setText("PING");
                        } catch (Exception ignored) {
                        }
                    }
                });
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        GraphSeries ping_graph = new GraphSeries("");
                        int counter = 0;
                        for (Double j : new ArrayList<>(pingValues)) {
                            ping_graph.add(counter, j);
                            counter++;
                        }
                        List<GraphSeries> graphs = new ArrayList<>();
                        graphs.add(ping_graph);
                    }
                });

            }

            if (pingDone) {
                if (!dlDone) {
                    // testing download
                    double currentDl = dl.currentRate;
                    downValues.add(currentDl);
                    double correctDL = currentDl;
                    // Task rates are in Mbps, and dividing by 8 gives MB/s, so 80 Mbps becomes 10.
                    // speedToAngle receives the value in the unit the user sees.
                    if (activity.megabytesSwitch.isChecked()) {
                        correctDL = correctDL / 8;
                    }
                    SpeedTestActivity.position = activity.speedToAngle(correctDL);
                    // The angles are copied into finals before posting because lastPosition is
                    // overwritten right after this post, possibly before the UI thread runs it;
                    // the copies make each animation go from the previous pass's angle to this
                    // one's.
                    final float fromAngle = SpeedTestActivity.lastPosition, toAngle = SpeedTestActivity.position;
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            rotateAnimation = new RotateAnimation(fromAngle, toAngle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            rotateAnimation.setInterpolator(new LinearInterpolator());
                            // Past the ping stage each pass sleeps 100 ms, so each 100 ms rotation
                            // takes about as long as one poll.
                            rotateAnimation.setDuration(100);
                            barImageView.startAnimation(rotateAnimation);
                            // The label reads dl.currentRate again when the UI thread runs it, so
                            // it can show a slightly newer value than the one used for the needle.
                            if (activity.megabytesSwitch.isChecked())
                                activity.downloadText.setText(activity.megabyteFormat.format(dl.currentRate / 8) + " MB/s");
                            else activity.downloadText.setText(activity.decimalFormat.format(dl.currentRate) + " Mbps");
                            try {
                                activity.statusText.setText("DOWNLOAD");
                            } catch (Exception ignored) {
                            }
                        }
                    });
                    SpeedTestActivity.lastPosition = SpeedTestActivity.position;
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            GraphSeries download_graph = new GraphSeries("");
                            int counter = 0;
                            for (Double j : new ArrayList<>(downValues)) {
                                download_graph.add(counter, j);
                                counter++;
                            }
                            List<GraphSeries> graphs = new ArrayList<>();
                            graphs.add(download_graph);
                        }
                    });


                } else {
                    // After download is done, every later pass posts the final rate again. This
                    // post comes before the upload update of the same pass, so the status text
                    // ends on the upload label.
                    if (dl.finalRate() == 0.0)
                        System.out.println("Download error...");
                    else
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                if (activity.megabytesSwitch.isChecked())
                                    activity.downloadText.setText(activity.megabyteFormat.format(dl.finalRate() / 8) + " MB/s");
                                else activity.downloadText.setText(activity.decimalFormat.format(dl.finalRate()) + " Mbps");
                                try {
                                    activity.statusText.setText("DOWNLOAD");
                                } catch (Exception ignored) {
                                }
                            }
                        });

                }

            }

            if (dlDone) {
                if (!ulDone) {
                    // testing upload
                    double currentUpload = ul.currentRate();
                    upValues.add(currentUpload);
                    double correctUpload = currentUpload;
                    if (activity.megabytesSwitch.isChecked()) {
                        correctUpload = correctUpload / 8;
                    }
                    SpeedTestActivity.position = activity.speedToAngle(correctUpload);
                    final float fromAngle = SpeedTestActivity.lastPosition, toAngle = SpeedTestActivity.position;
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            rotateAnimation = new RotateAnimation(fromAngle, toAngle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            rotateAnimation.setInterpolator(new LinearInterpolator());
                            rotateAnimation.setDuration(100);
                            barImageView.startAnimation(rotateAnimation);
                            if (activity.megabytesSwitch.isChecked())
                                activity.uploadText.setText(activity.megabyteFormat.format(ul.currentRate() / 8) + " MB/s");
                            else activity.uploadText.setText(activity.decimalFormat.format(ul.currentRate()) + " Mbps");
                            try {
                                activity.statusText.setText("上传");
                            } catch (Exception ignored) {
                            }
                        }
                    });
                    SpeedTestActivity.lastPosition = SpeedTestActivity.position;

                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            GraphSeries upload_graph = new GraphSeries("");
                            int counter = 0;
                            for (Double j : new ArrayList<>(upValues)) {
                                if (counter == 0) {
                                    j = 0.0;
                                }
                                upload_graph.add(counter, j);
                                counter++;
                            }
                            List<GraphSeries> graphs = new ArrayList<>();
                            graphs.add(upload_graph);
                        }
                    });

                } else {
                    // A final upload rate of 0.0 counts as an error and is only printed.
                    if (ul.finalRate() == 0.0)
                        System.out.println("Upload error...");
                    else
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                if (activity.megabytesSwitch.isChecked())
                                    activity.uploadText.setText(activity.megabyteFormat.format(ul.finalRate() / 8) + " MB/s");
                                else activity.uploadText.setText(activity.decimalFormat.format(ul.finalRate()) + " Mbps");
                                try {
                                    activity.statusText.setText("上传");
                                } catch (Exception ignored) {
                                }
                            }
                        });

                }

            }
            // Checks ulDone, so the pass after the upload completes shows its final rate first.
            if (pingDone && dlDone && ulDone) {
                // all tests finished: re-enable the button and save the result to history
                activity.runOnUiThread(new Runnable() {
                    // Runnables posted earlier run first on the UI thread, so by now the labels
                    // hold the final rates; the values saved below are read back from them with
                    // their units, for example "25.3 Mbps".
                    public void run() {
                        activity.startButton.setEnabled(true);
                        activity.startButton.setText("重新");
                        try {
                            activity.statusText.setText(R.string.app_name);
                        } catch (Exception ignored) {
                        }
                        // Only the hour and minute are stored. For example, "02:05 PM".
                        String currentDate = new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new Date());
                        // A new helper is opened for this single insert and closed right after it.
                        HistoryDatabaseHelper database = new HistoryDatabaseHelper(activity);
                        String time = currentDate.trim();
                        String type = activity.connectionTypeText.getText().toString().trim();
                        String ping = activity.pingText.getText().toString().trim();
                        String download = activity.downloadText.getText().toString().trim();
                        String upload = activity.uploadText.getText().toString().trim();
                        SQLiteDatabase sqLiteDatabase = database.getWritableDatabase();
                        ContentValues cv = new ContentValues();
                        cv.put("hs_time", time);
                        cv.put("hs_type", type);
                        cv.put("hs_ping", ping);
                        cv.put("hs_download", download);
                        cv.put("hs_upload", upload);
                        // insert returns -1 when the row could not be written, which selects the
                        // Failed toast below.
                        long result = sqLiteDatabase.insert("my_HS", null, cv);
                        database.close();
                        if (result == -1)
                            Toast.makeText(database.context, "Failed", Toast.LENGTH_SHORT).show();
                        else Toast.makeText(database.context, "Added History!", Toast.LENGTH_SHORT).show();
                    }
                });
                // wrap up everything, finish.
                break;
            } else {
                // Completion is latched only here, after the checks above, so a task that has just
                // finished is treated as done on the next pass.
                if (ping.finished)
                    pingDone = Boolean.TRUE;
                if (dl.finished)
                    dlDone = Boolean.TRUE;
                if (ul.finished)
                    ulDone = Boolean.TRUE;
                // Passes during ping sleep 300 ms and all others 100 ms.
                if (pingStarted && !pingDone) {
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException ignored) {
                    }
                } else {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ignored) {
                    }
                }
                continue;
            }
        }
    }
}
