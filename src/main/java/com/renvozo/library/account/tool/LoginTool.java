package com.renvozo.library.account.tool;

/**
 * The login helper the half-screen login SMS-verify dialog keeps a field of; the dialog logs in by
 * itself (loginBySmsVerify), so nothing of this is called.
 */
public class LoginTool {
}
