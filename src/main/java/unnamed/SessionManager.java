package unnamed;

/**
 * The login session under the name RedeemVoucherActivity uses; the state is SessionStore's.
 */
public class SessionManager extends SessionStore {
}
