package com.fentazo.auctions.svc.err;

import java.io.IOException;

/**
 * Signals that the user could not be authenticated.
 */
public class UserAuthError extends IOException {
	
}
