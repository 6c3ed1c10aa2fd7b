package com.fentazo.auctions.svc.err;

import com.fentazo.auctions.svc.node.ErrorMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerExceptionTest {

    private static ErrorMessage error(String errorClass, String... superclasses) {
        ErrorMessage message = new ErrorMessage();
        message.message = "failed";
        message.errorClass = errorClass;
        message.superclasses = superclasses;
        return message;
    }

    @Test
    public void mapsTheErrorClassToItsException() {
        ErrorMessage message = error("INVALID-CREDENTIALS");
        message.superclasses = null;
        ServerException e = ServerException.createInstance(message);
        assertTrue(e instanceof InvalidCredentialsException);
        assertEquals("failed", e.getMessage());
    }

    @Test
    public void fallsBackThroughTheSuperclassesToTheLast() {
        assertTrue(ServerException.createInstance(error("NEW-ERROR", "OTHER", "SESSION-ERROR"))
                instanceof SessionException);
    }

    @Test
    public void anEmptySuperclassListStillMapsTheClass() {
        assertTrue(ServerException.createInstance(error("INPUT-ERROR")) instanceof InputException);
    }

    @Test
    public void anUnknownClassGivesAPlainServerException() {
        assertEquals(ServerException.class,
                ServerException.createInstance(error("NEW-ERROR", "OTHER")).getClass());
    }
}
