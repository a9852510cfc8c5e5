/*
 * Supplies the key bytes for a frame from one of two tamper strings, chosen by the frame's
 * function code. Will frames, login codes and the codes set through setOriginalFuncCode get the
 * original tamper, and others get the covert one. This is much like the choice
 * CryptoContentInterceptor makes between its two secrets.
 */
package com.dalbevik.togt.comm.codec;

import com.dalbevik.togt.comm.MiniUtils;

import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.fenbetor.rock.comm.netty.codec.KeyGetter;
import org.fenbetor.rock.core.function.EachConsumer;
import org.fenbetor.rock.core.util.StringUtil;

public class TamperKeyGetter implements KeyGetter {
    public static final String DEFAULT_ORIGINAL_TAMPER = "0000";

    private String originalTamper = DEFAULT_ORIGINAL_TAMPER;
    private String covertTamper = DEFAULT_ORIGINAL_TAMPER;
    private List<Integer> originalFuncCode = Collections.emptyList();

    public String getOriginalTamper() {
        return originalTamper;
    }

    public void setOriginalTamper(String originalTamper) {
        this.originalTamper = originalTamper;
    }

    public String getCovertTamper() {
        return covertTamper;
    }

    public void setCovertTamper(String covertTamper) {
        this.covertTamper = covertTamper;
    }

    public String getOriginalFuncCode() {
        return StringUtils.join(originalFuncCode, ',');
    }

    /**
     * Parses and sorts the same comma list format as CryptoContentInterceptor, since isOriginal
     * binary-searches it. A bad item throws and keeps the old list.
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

    @Override
    public byte[] getKey(Channel channel, ByteBuf data) {
        Integer code = retrieveCode(data);
        String tamper;
        if (this.isOriginal(code)) {
            tamper = originalTamper;
        } else {
            tamper = covertTamper;
        }
        return tamper.getBytes(StringUtil.DEFAULT_ENCODING);
    }

    private Integer retrieveCode(ByteBuf data) {
        Integer code;
        // The absolute get calls read from index 0 and leave the reader index alone. data must
        // therefore hold the frame from its start byte, and at least 8 bytes for frames that are
        // not wills.
        if (data.getByte(0) == 0x41 && data.getByte(1) == 0x40) {
            // 遗嘱报文
            code = 10000;
        } else {
            // The function code follows start (1), flags (1) and id (4).
            code = data.getUnsignedShort(6);
        }
        return code;
    }

    protected boolean isOriginal(Integer code) {
        // Will frames count as original, so their key is always the original tamper.
        return code == 10000 || MiniUtils.isLoginCode(code) || Collections.binarySearch(originalFuncCode, code) >= 0;
    }
}
