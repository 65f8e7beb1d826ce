/*
 * Keeps the most recent location reported to a listener for up to 60 seconds, and only on Android
 * 12 (API 31, S) and newer. start or restart registers a CachingListener through q.a().a and
 * schedules a Timer that calls stop 60 seconds later. While registered, the listener writes
 * cachedLocation and its time, and setLastLocation records a location the caller supplies.
 * getLastKnownLocation returns whichever of the two is younger than 30 seconds, and prefers the
 * caller's when both are. isSignificantMove and toUrlParams are stateless helpers on Location
 * values.
 */
package com.baidu.location.c;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.Looper;

import com.baidu.location.b.a;
import com.baidu.location.b.q;
import com.baidu.location.e.h;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 缓存最近的定位结果（Android 12 及以上），缓存有效期30秒
 */
public class LocationCache {

    /**
     * The JVM initializes this holder class only when getInstance first reads it, so the single
     * instance is created lazily and exactly once.
     */
    private static class SingletonHolder {
        private static LocationCache INSTANCE = new LocationCache();
    }

    public static LocationCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    //位置监听器-SDK定位
    public CachingListener locationListener = null;

    //缓存的最新位置
    public Location cachedLocation = null;
    public Location lastLocation = null;
    /**
     * Both times are wall-clock milliseconds and stay 0 until first set, so getLastKnownLocation
     * treats a never-set location as expired.
     */
    public long lastLocationTime = 0;
    public long cachedLocationTime = 0;

    //定时器，60秒后停止监听
    private Timer timer = null;
    private TimerTask timerTask = null;

    //开始定位工作并自动缓存定位信息
    public void start(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return;

        // Returns without touching the timer or the listener when h.aF is 0.
        if (h.aF == 0) return;

        if (h.h(context)) {
            // Cancelling first makes the 60-second window restart from this call; cancelTimers
            // leaves both fields null, so the check below schedules a new stop.
            cancelTimers();
            if (timer == null && timerTask == null) {
                scheduleStop();
            }

            //建立监听器
            if (locationListener == null) {
                // A listener is created and registered only once, so repeated start calls keep it
                // and only extend its lifetime.
                locationListener = new CachingListener();
                q.a().a(locationListener, context, Looper.myLooper());
            }
        } else {
            // When h.h(context) is false, any running listener and timer are torn down.
            stop();
        }
    }

    //设置最后一次定位位置
    public void setLastLocation(Location location) {
        lastLocation = location;
        lastLocationTime = System.currentTimeMillis();
    }

    //是否产生了显著位移
    public boolean isSignificantMove(Location oldLocation, Location newLocation) {
        if (newLocation == null) {
            return false;
        }
        if (oldLocation == null) {
            return true;
        }
        try {
            float[] res = new float[2];
            Location.distanceBetween(oldLocation.getLatitude(), oldLocation.getLongitude(), newLocation.getLatitude(), newLocation.getLongitude(), res);
            // distanceBetween puts the distance in metres into res[0]; for example, 50 m returns
            // false and 150 m returns true.
            if (res[0] < 100) {
                return false;
            }
        } catch (Exception ex) {
            //如果出错则认为显著移动
        }
        return true;
    }

    //转换为URL参数
    public String toUrlParams(Location location) {
        String result = null;
        if (location != null) {
            int ll_n = 0;
            // A missing accuracy is sent as -1.
            float ll_r = location.hasAccuracy() ? location.getAccuracy() : -1;
            // Locale.CHINA fixes '.' as the decimal separator, and longitude is written before
            // latitude. Speed goes from m/s to km/h (10 m/s gives 36.0), the time goes from
            // milliseconds to seconds, ll_n is always 0 and the accuracy is truncated to an int
            // (12.7 gives 12).
            result = String.format(
                    Locale.CHINA,
                    "&ll=%.5f|%.5f&s=%.1f&d=%.1f&ll_n=%d&ll_t=%d&ll_r=%d",
                    location.getLongitude(),
                    location.getLatitude(),
                    (float) (location.getSpeed() * 3.6),
                    location.getBearing(),
                    ll_n,
                    location.getTime() / 1000,
                    (int) ll_r
            );
        }
        return result;
    }

    //只缓存60秒：60秒后停止监听
    private void scheduleStop() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, not on the thread that called start or restart.
                stop();
            }
        };
        // One-shot delay of 60 * 1000 = 60000 ms.
        timer.schedule(timerTask, 60 * 1000);
    }

    //取消定时器
    synchronized private void cancelTimers() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    //停止后台工作
    synchronized public void stop() {
        // Clearing the field lets a later start or restart create and register a fresh listener.
        if (locationListener != null) {
            q.a().a(locationListener);
            locationListener = null;
        }
        cancelTimers();
    }

    //重新启动后台工作
    public void restart(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return;

        if (a.a().q == 0) return;

        boolean isRunning = h.h(context);
        if (!isRunning) return;

        cancelTimers();
        scheduleStop();

        // restart registers on the main looper rather than the caller's, and it registers on every
        // call, even when the listener already existed.
        if (locationListener == null) locationListener = new CachingListener();
        q.a().a(locationListener, context, Looper.getMainLooper());
    }

    //获取30秒内的位置，手动设置的位置优先
    public Location getLastKnownLocation() {
        Location preview = null;
        // The caller's location is checked second, so it wins when both are fresh. Cached 10 s old
        // and last 40 s old returns cached; both 10 s old returns last; both older than 30 s
        // returns null.
        if (System.currentTimeMillis() - cachedLocationTime < 30 * 1000) {
            preview = cachedLocation;
        }
        if (System.currentTimeMillis() - lastLocationTime < 30 * 1000) {
            preview = lastLocation;
        }
        return preview;
    }

    //定位结果监听器
    private class CachingListener implements q.c {
        //定位位置变化事件
        @Override
        public void a(Location location) {
            // Null reports are ignored, so the previous cached location and its time stay.
            if (location == null) return;
            cachedLocation = location;
            cachedLocationTime = System.currentTimeMillis();
        }
    }

}
