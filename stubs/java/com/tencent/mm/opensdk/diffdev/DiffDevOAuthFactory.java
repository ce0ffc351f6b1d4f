// Plain stand-in for WeChat's QR sign-in service (com.tencent.mm.opensdk.diffdev, not rebuilt here):
// auth() shows a placeholder QR picture, then reports it scanned and finishes with the nonce it was
// given as the code (the shop server's wxLogin accepts a nonce its scanLogin issued); an empty appid
// finishes with an error and no code. Listeners are called on the main thread, one post per step.
package com.tencent.mm.opensdk.diffdev;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class DiffDevOAuthFactory {

    public static IDiffDevOAuth getDiffDevOAuth() {
        return new StandInOAuth();
    }

    private static class StandInOAuth implements IDiffDevOAuth {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final List<OAuthListener> listeners = new ArrayList<>();

        /**
         * scope, timeStamp and signature are ignored and nothing goes over the network, whereas
         * the SDK sends them to WeChat's servers to obtain a real QR code.
         */
        @Override
        public boolean auth(String appId, String scope, final String nonceStr, String timeStamp,
                            String signature, OAuthListener listener) {
            listeners.add(listener);
            if (TextUtils.isEmpty(appId)) {
                post(new Step() {
                    public void run(OAuthListener l) {
                        l.onAuthFinish(OAuthErrCode.WechatAuth_Err_NormalErr, null);
                    }
                });
                return false;
            }
            final byte[] png = placeholderPng();
            post(new Step() {
                public void run(OAuthListener l) {
                    l.onAuthGotQrcode(null, png);
                }
            });
            post(new Step() {
                public void run(OAuthListener l) {
                    l.onQrcodeScanned();
                }
            });
            post(new Step() {
                public void run(OAuthListener l) {
                    l.onAuthFinish(OAuthErrCode.WechatAuth_Err_OK, nonceStr);
                }
            });
            return true;
        }

        @Override
        public boolean stopAuth() {
            handler.removeCallbacksAndMessages(null);
            return true;
        }

        @Override
        public void removeAllListeners() {
            listeners.clear();
        }

        @Override
        public void detach() {
            stopAuth();
            listeners.clear();
        }

        private void post(final Step step) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (OAuthListener l : new ArrayList<>(listeners)) {
                        step.run(l);
                    }
                }
            });
        }
    }

    private interface Step {
        void run(OAuthListener listener);
    }

    /** A 64x64 solid dark-grey PNG. */
    static byte[] placeholderPng() {
        int size = 64;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int i = 0; i < raw.length; i++) {
            raw[i] = (byte) (i % (1 + size * 3) == 0 ? 0 : 0x33); // filter byte 0, then RGB
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(out);
            data.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(ihdr);
            h.writeInt(size);
            h.writeInt(size);
            h.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB
            chunk(data, "IHDR", ihdr.toByteArray());
            chunk(data, "IDAT", idat.toByteArray());
            chunk(data, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] body) throws IOException {
        byte[] typeBytes = type.getBytes("US-ASCII");
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(body);
        out.writeInt(body.length);
        out.write(typeBytes);
        out.write(body);
        out.writeInt((int) crc.getValue());
    }
}
