/*
 * Streams the update package from the owner's download URL into a file under its APK directory on
 * a worker thread. The owner's progress, apkName and cancelled fields are shared state between
 * this thread and the owner. Each read posts message 2 so the owner's handler reports progress. A
 * finished stream posts 4, and an IOException posts 3 carrying the exception text. The owner's
 * downloadUrl and apkDir must be set before run starts.
 */
package com.dortavia.caishen.api;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ApkDownloadTask implements Runnable {
    final UpdateChecker owner;

    ApkDownloadTask(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        /**
         * 文件输出流
         */
        FileOutputStream fileOutputStream = null;
        /**
         * 文件输入流
         */
        InputStream inputStream = null;
        /**
         * 已下载的字节数
         */
        int size = 0;
        HttpURLConnection connection = null;
        try {
            /**
             * 开始下载
             */
            connection = (HttpURLConnection) new URL(owner.downloadUrl).openConnection();
            // 获取文件大小
            int fileSize = connection.getContentLength();
            String urlFile = connection.getURL().getFile();
            // 将下载的地址的斜杠去掉
            owner.apkName = urlFile.substring(urlFile.lastIndexOf('/') + 1);
            // 创建存放APK文件的目录
            File dir = new File(owner.apkDir);
            if (!dir.exists()) {
                dir.mkdir();
            }
            // 创建新文件，用于输出字节流
            File apk = new File(owner.apkDir + owner.apkName);
            // Either branch leaves the way clear for FileOutputStream, which creates the file and
            // writes into it from empty.
            if (!apk.exists()) {
                apk.createNewFile();
            } else {
                // 删除原有的文件
                apk.delete();
            }
            // 获取输入流，处理下载
            inputStream = connection.getInputStream();
            fileOutputStream = new FileOutputStream(apk);
            byte[] buffer = new byte[512];
            do {
                int len = inputStream.read(buffer);
                // read returns -1 at end of stream, so the max keeps the byte count from dropping
                // on the final pass.
                size += Math.max(len, 0);
                if (fileSize > 0) {
                    // Multiplying as long avoids int overflow once size passes about 21 MB. For
                    // example, 1024 of 2048 bytes gives 50.
                    owner.progress = (int) (size * 100L / fileSize);
                }
                // 异步消息机制更新UI
                owner.handler.sendEmptyMessage(2);
                if (len <= 0) {
                    // 已成功下载
                    owner.handler.sendEmptyMessage(4);
                    break;
                }
                // 写入文件
                fileOutputStream.write(buffer, 0, len);
                // 用户主动取消下载时停止
            } while (!owner.cancelled);
        } catch (IOException e) {
            e.printStackTrace();
            owner.handler.sendMessage(owner.handler.obtainMessage(3, e.toString()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


    }
}
