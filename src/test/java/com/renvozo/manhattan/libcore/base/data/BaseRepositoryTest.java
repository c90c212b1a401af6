/*
 * Checks how BaseRepository turns a server envelope or a thrown API call into a CommonResult. Code
 * 0 gives Success with the payload, another code gives an Error carrying the server's message, and
 * null gives an Error. A throwing call becomes an Error wrapping an IOException. Both helpers
 * drive the suspend methods through runBlocking so plain JUnit methods can wait for them.
 */
package com.renvozo.manhattan.libcore.base.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;

public class BaseRepositoryTest {
    private final BaseRepository repository = new BaseRepository();

    /**
     * Java calls a Kotlin suspend function by passing the continuation as its last argument, and
     * runBlocking supplies it.
     */
    private CommonResult<?> executeResponse(BaseResponse<?> response) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> repository.executeResponse(response, cont));
    }

    /**
     * The lambda throws before returning anything, so safeApiCall only ever sees the failure path.
     */
    private CommonResult<?> safeApiCall(RuntimeException thrown, String message) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> repository.safeApiCall(c -> { throw thrown; }, message, cont));
    }

    @Test
    public void executeResponseGivesDataOnCodeZeroAndTheServerMessageOtherwise() throws Exception {
        CommonResult<?> ok = executeResponse(new BaseResponse<>(0, "", new GeneralValueBean("v")));
        assertEquals(new GeneralValueBean("v"), ((CommonResult.Success<?>) ok).getData());

        CommonResult<?> refused = executeResponse(new BaseResponse<>(20001, "token expired", null));
        assertEquals("token expired", ((CommonResult.Error) refused).getException().getMessage());

        // A null response has no code to read, yet it still yields an Error instead of throwing.
        assertTrue(executeResponse(null) instanceof CommonResult.Error);
    }

    @Test
    public void safeApiCallTurnsAThrownCallIntoAnError() throws Exception {
        CommonResult<?> failed = safeApiCall(new IllegalStateException("connect refused"), "");
        assertEquals("connect refused", ((CommonResult.Error) failed).getException().getMessage());
        assertTrue(((CommonResult.Error) failed).getException() instanceof IOException);

        // The thrown exception has no message here, so the message argument becomes the Error's
        // message.
        CommonResult<?> named = safeApiCall(new IllegalStateException(), "load failed");
        assertEquals("load failed", ((CommonResult.Error) named).getException().getMessage());
    }
}
