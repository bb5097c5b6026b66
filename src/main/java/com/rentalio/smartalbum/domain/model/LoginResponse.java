package com.rentalio.smartalbum.domain.model;

/**
 * Gson reply to a login: the same account fields as a registration's reply. The api key is sent
 * as Authorization afterwards.
 */
public class LoginResponse extends SignupResponse {
}
