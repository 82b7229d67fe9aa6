package com.ralrivo.core.v3.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

import java.util.Random;

/**
 * Bound service. The LocalBinder cast in clients works only when they run in the same process.
 */
public class V3Service extends Service {


    // Binder given to clients
    private final IBinder mBinder = new LocalBinder();
    private final Random random = new Random();

    public class LocalBinder extends Binder {
        V3Service getService() {
            // Return this instance so clients can call public methods
            return V3Service.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /** method for clients */
    public int getRandomNumber() {
        return random.nextInt(100);
    }

    /**
     * Inner class, so each manager needs an enclosing V3Service instance.
     */
    public class V3ServiceManager {
        private V3Service  mService;

        /** Defines callbacks for service binding, passed to bindService() */
        private ServiceConnection mConnection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                // Cast the IBinder and get the V3Service instance
                LocalBinder binder = (LocalBinder) service;
                // mService stays null until connected and again after disconnection.
                mService = binder.getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                mService = null;
            }
        };

        private Context context;

        /**
         * bind to the service
         */
        public void init(Context mContext) {
            // Binds only on the first call; later contexts are ignored.
            if (this.context == null) {
                this.context = mContext;
                Intent intent = new Intent(context, V3Service.class);
                context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
            }
        }

        /**
         * unbind service
         */
        public void unbindService() {
            // Forgets the context and the service, so a later init binds again.
            if (context != null) {
                context.unbindService(mConnection);
                context = null;
                mService = null;
            }

        }

        public void push() {
        }
        public Object getResult() {
            return mService == null ? null : mService.getRandomNumber();
        }
    }
}
