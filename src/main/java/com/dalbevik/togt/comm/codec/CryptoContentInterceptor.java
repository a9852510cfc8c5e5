/*
 * Encrypts and decrypts message bodies with AES, choosing between two keys by function code. Login
 * codes and the codes listed in originalFuncCode use the crypto built from the original secret;
 * every other code uses the covert one. Each secret setter rebuilds its crypto, so each key and
 * its string stay paired.
 */
package com.dalbevik.togt.comm.codec;

import com.dalbevik.togt.comm.MiniUtils;
import com.dalbevik.togt.comm.channel.CustomChannel;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.fenbetor.rock.comm.communicate.TerminalId;
import org.fenbetor.rock.core.function.EachConsumer;
import org.fenbetor.rock.core.security.AESCrypto;
import org.fenbetor.rock.core.security.Crypto;
import org.fenbetor.rock.core.util.StringUtil;

public class CryptoContentInterceptor implements ContentInterceptor<ByteBuf> {
    public static final String DEFAULT_ORIGINAL_SECRET = "0000000000000000";

    private Crypto originalCrypto;
    private Crypto covertCrypto;

    private String originalSecret;
    private String covertSecret;
    /**
     * Kept sorted in ascending order so isOriginal can binary-search it. It stays empty until
     * setOriginalFuncCode is called.
     */
    private List<Integer> originalFuncCode = Collections.emptyList();

    public CryptoContentInterceptor(String originalSecret, String covertSecret) {
        super();
        this.setOriginalSecret(originalSecret);
        this.setCovertSecret(covertSecret);
    }

    public CryptoContentInterceptor() {
        this(DEFAULT_ORIGINAL_SECRET, DEFAULT_ORIGINAL_SECRET);
    }

    public String getOriginalSecret() {
        return originalSecret;
    }

    /**
     * A null secret throws before either field changes. Otherwise the new AESCrypto is keyed with
     * the secret's bytes in the default encoding.
     */
    public void setOriginalSecret(String originalSecret) {
        AESCrypto crypto = new AESCrypto();
        crypto.init(originalSecret.getBytes(StringUtil.DEFAULT_ENCODING));
        originalCrypto = crypto;
        this.originalSecret = originalSecret;
    }

    public String getCovertSecret() {
        return covertSecret;
    }

    public void setCovertSecret(String covertSecret) {
        AESCrypto crypto = new AESCrypto();
        crypto.init(covertSecret.getBytes(StringUtil.DEFAULT_ENCODING));
        covertCrypto = crypto;
        this.covertSecret = covertSecret;
    }

    public String getOriginalFuncCode() {
        return StringUtils.join(originalFuncCode, ',');
    }

    /**
     * Parses a comma list such as " 20005, 1003" into [1003, 20005]. A non-numeric item throws
     * NumberFormatException and leaves the previous list in place.
     */
    public void setOriginalFuncCode(String funcCode) {
        final List<Integer> codes = new ArrayList<>();

        if (StringUtil.split(funcCode, ',', new EachConsumer<CharSequence>() {
            @Override
            public void each(int index, CharSequence item) {
                codes.add(Integer.valueOf(item.toString().trim()));
            }
        }) > 1) {
            Collections.sort(codes);
        }

        this.originalFuncCode = codes;
    }

    private Crypto retrieveCrypto(TerminalId<?, ?> remote, int code) {
        if (isOriginal(code)) {
            return originalCrypto;
        } else {
            return covertCrypto;
        }
    }

    @Override
    public ByteBuf interceptPack(CustomChannel channel, boolean encrypt, int code, ByteBuf content) {
        // Only the readable bytes are copied out for encryption, and the result is a new buffer
        // wrapping the ciphertext. Unencrypted content is passed through as the same buffer.
        if (encrypt) {
            return Unpooled
                    .wrappedBuffer(
                            retrieveCrypto(channel.remote(), code)
                                    .encrypt(ByteBufUtil.getBytes(content)));
        } else {
            return content;
        }
    }

    @Override
    public ByteBuf interceptUnpack(CustomChannel channel, boolean encrypt, int code, ByteBuf buf) {
        if (encrypt) {
            return Unpooled
                    .wrappedBuffer(
                            retrieveCrypto(channel.remote(), code)
                                    .decrypt(ByteBufUtil.getBytes(buf)));
        } else {
            return Unpooled.copiedBuffer(buf);
        }
    }

    protected boolean isOriginal(Integer code) {
        // binarySearch returns a non-negative index only when the code is in the list, and that
        // answer holds only because the list is kept sorted.
        return MiniUtils.isLoginCode(code) || Collections.binarySearch(originalFuncCode, code) >= 0;
    }
}
