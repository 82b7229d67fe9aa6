/*
 * Checks V3Service's manager and VAccountManager under Robolectric. The first test routes binding
 * for V3Service's intent to a service built by Robolectric, so manager.init binds to it once the
 * main looper runs. Results must be Integers from 0 to 99 that vary over twenty calls, null after
 * unbinding, and present again after a new init. The second test expects login to keep the
 * account's name, password and type, and logout to clear them.
 */
package com.ralrivo.core.v3;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.ralrivo.core.v3.service.V3Service;
import com.ralrivo.core.v3.util.account.VAccount;
import com.ralrivo.core.v3.util.account.VAccountManager;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class V3Test {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void managerBindsGivesRandomNumbersAndBindsAgainAfterUnbind() {
        V3Service service = Robolectric.buildService(V3Service.class).create().get();
        Intent intent = new Intent(app, V3Service.class);
        // Makes a bindService for this intent answer with this component and with the binder that
        // the built service returned from onBind.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, V3Service.class), service.onBind(intent));
        // The inner manager class needs an outer instance, so a separate V3Service is created only
        // for that.
        V3Service.V3ServiceManager manager = new V3Service().new V3ServiceManager();
        manager.init(app);
        // Delivers the connection callback that bindService queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        Set<Integer> numbers = new HashSet<Integer>();
        for (int i = 0; i < 20; i++) {
            int number = (Integer) manager.getResult();
            assertTrue(number >= 0 && number < 100);
            numbers.add(number);
        }
        // More than one distinct value across twenty calls rules out a constant result.
        assertTrue(numbers.size() > 1);

        manager.unbindService();
        assertNull(manager.getResult());
        manager.init(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(manager.getResult());
    }

    @Test
    public void accountManagerKeepsLoggedInAccountUntilLogout() {
        VAccountManager manager = VAccountManager.getInstance(app);
        manager.login(new VAccount("ana", "secret", VAccount.LOGIN_GMAIL), null);
        assertTrue(manager.isLogin());
        VAccount account = manager.getAccount();
        assertEquals("ana", account.getUserName());
        assertEquals("secret", account.getPassword());
        assertEquals(VAccount.LOGIN_GMAIL, account.getType());

        manager.logout(null);
        // After logout, both the login flag and the stored account are cleared.
        assertFalse(manager.isLogin());
        assertNull(manager.getAccount());
    }
}
