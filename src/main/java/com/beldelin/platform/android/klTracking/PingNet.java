/*
 * Runs the system ping command for the host held in a PingNetEntity and writes the outcome back
 * into that same entity. Each output line is logged and appended to the entity's result buffer,
 * and round-trip time and TTL are parsed from reply lines. The exit status then sets the result
 * flag, and failure clears time and TTL.
 */
package com.beldelin.platform.android.klTracking;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class PingNet {

    public static PingNetEntity ping(PingNetEntity pingNetEntity) {
        BufferedReader reader = null;
        Process process = null;
        String info = "ping -c " + pingNetEntity.getPingCount() + " -w " + pingNetEntity.getPingWtime() + " " + pingNetEntity.getIp();
        String lastInfo;
        try {
            process = Runtime.getRuntime().exec(info);
            if (process == null) {
                Log.e("PingNet", "ping fail:process is null.");
                appendLine(pingNetEntity.getResultBuffer(), "ping fail:process is null.");
                pingNetEntity.setPingTime(null);
                pingNetEntity.setPingTTL(null);
                pingNetEntity.setResult(false);
                return pingNetEntity;
            }
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String reTime = null;
            String reTTL = null;
            lastInfo = null;
            while ((lastInfo = reader.readLine()) != null) {
                Log.i("PingNet", lastInfo);
                appendLine(pingNetEntity.getResultBuffer(), lastInfo);
                reTime = extractTime(lastInfo);
                reTTL = extractTtl(lastInfo);
                if (reTime != null && reTTL != null) {
                    pingNetEntity.setPingTime(reTime);
                    pingNetEntity.setPingTTL(reTTL);
                }
            }
            // The output is read to its end before waiting. An exit status of 0 sets result to
            // true; any other status clears time and TTL.
            int status = process.waitFor();
            if (status == 0) {
                Log.i("PingNet", "exec cmd success:" + info);
                appendLine(pingNetEntity.getResultBuffer(), "exec cmd success:" + info);
                pingNetEntity.setResult(true);
            } else {
                Log.e("PingNet", "exec cmd fail.");
                appendLine(pingNetEntity.getResultBuffer(), "exec cmd fail.");
                pingNetEntity.setPingTime(null);
                pingNetEntity.setPingTTL(null);
                pingNetEntity.setResult(false);
            }
            Log.i("PingNet", "exec finished.");
            appendLine(pingNetEntity.getResultBuffer(), "exec finished.");
        } catch (IOException e) {
            Log.e("PingNet", String.valueOf(e));
        } catch (InterruptedException e) {
            Log.e("PingNet", String.valueOf(e));
        } finally {
            Log.i("PingNet", "ping exit.");
            // Runs on every path, killing the process and closing its output reader.
            if (process != null) {
                process.destroy();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e("PingNet", String.valueOf(e));
                }
            }
        }
        Log.i("PingNet", pingNetEntity.getResultBuffer().toString());
        return pingNetEntity;
    }

    /**
     * A null buffer makes this a no-op.
     */
    private static void appendLine(StringBuffer resultBuffer, String info) {
        if (resultBuffer != null) {
            resultBuffer.append(info + "\n");
        }
    }

    private static String extractTime(String pingResult) {
        String reTime = null;
        String[] results = pingResult.split("\n");
        try {
            for (String result : results) {
                if (result.contains("time=")) {
                    int start = result.indexOf("time=");
                    // If " ms" is missing, or comes before "time=", the substring throws and the
                    // message is printed. The method then returns null for that line.
                    reTime = result.substring(start + 5, result.indexOf(" ms"));
                    Log.i("PingNet", reTime);
                }
            }
        } catch (Exception e) {
            System.out.println("PingNet time err:" + e.getMessage());
        }
        return reTime;
    }

    private static String extractTtl(String pingResult) {
        String reTTL = null;
        String[] results = pingResult.split("\n");
        try {
            for (String result : results) {
                if (result.contains("ttl=")) {
                    int start = result.indexOf("ttl=");
                    // TTL is the text between "ttl=" and " time="; a line without " time=" fails
                    // the substring and yields null.
                    reTTL = result.substring(start + 4, result.indexOf(" time="));
                }
            }
        } catch (Exception e) {
            System.out.println("PingNet ttl err:" + e.getMessage());
        }
        return reTTL;
    }
}
