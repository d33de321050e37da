/*
 * Validates, parses and creates keys of type t4 for an AES-CTR primitive, following the Tink key
 * manager pattern. The factory given to the super constructor builds an s4 from a key's c0() bytes
 * and the a0() of its d0() parameters. j checks a parsed key, and the factory returned by f parses
 * u4 formats, checks them in e and mints t4 keys in a. Both j and e reach validateIvSize, so keys
 * and formats obey one IV rule.
 */
package unnamed;

import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.l;

import java.security.GeneralSecurityException;

public class AesCtrKeyManager extends fy0<t4> {
    public AesCtrKeyManager() {
        super(
                t4.class,
                new lq1<wr0, t4>(wr0.class) {
                    @Override
                    public wr0 a(t4 key) throws GeneralSecurityException {
                        return new s4(key.c0().t(), key.d0().a0());
                    }
                });
    }

    /**
     * Accepts an a0() from 12 to 16 inclusive; 11 or 17 throws invalid IV size.
     */
    public final void validateIvSize(w4 params) throws GeneralSecurityException {
        if (params.a0() < 12 || params.a0() > 16) {
            throw new GeneralSecurityException("invalid IV size");
        }
    }

    @Override
    public String d() {
        return "type.googleapis.com/google.crypto.tink.AesCtrKey";
    }

    public int getVersion() {
        return 0;
    }

    @Override
    public t4 h(com.google.crypto.tink.shaded.protobuf.f byteString) throws InvalidProtocolBufferException {
        return t4.g0(byteString, l.b());
    }

    @Override
    public void j(t4 key) throws GeneralSecurityException {
        kw2.c(key.e0(), getVersion());
        kw2.a(key.c0().size());
        validateIvSize(key.d0());
    }

    @Override
    public px0.c g() {
        return px0.c.SYMMETRIC;
    }

    @Override
    public fy0.a<u4, t4> f() {
        return new fy0.a<u4, t4>(u4.class) {
            @Override
            public u4 d(com.google.crypto.tink.shaded.protobuf.f byteString) throws InvalidProtocolBufferException {
                return u4.e0(byteString, l.b());
            }

            @Override
            public void e(u4 format) throws GeneralSecurityException {
                kw2.a(format.b0());
                checkParams(AesCtrKeyManager.this, format.c0());
            }

            // The new key takes the format's c0() parameters unchanged, b0() fresh random bytes as
            // its material and getVersion() as its version, the same three values j later checks.
            @Override
            public t4 a(u4 format) {
                return t4.f0()
                        .z(format.c0())
                        .y(com.google.crypto.tink.shaded.protobuf.f.e(
                                RandomUtils.randomBytes(format.b0())))
                        .A(AesCtrKeyManager.this.getVersion()).build();
            }
        };
    }

    public static void checkParams(
            AesCtrKeyManager manager, w4 ctrParams)
            throws GeneralSecurityException {
        manager.validateIvSize(ctrParams);
    }
}
