/*
 * Builds a login request from a device, adding model, position, phone, content type and
 * certificate to the DeviceVersion fields. The phone number's encoding depends on protocolVer():
 * above 1 it is variable-length, otherwise an 18-wide fixed field. Every other field has one
 * layout for all versions. Decoding must read in exactly the order toBinary writes.
 */
package com.dalbevik.togt.comm.vo;

import io.netty.buffer.ByteBuf;

import java.util.Map;

import org.fenbetor.rock.comm.netty.NettyUtil;
import org.fenbetor.rock.comm.netty.parser.Message;

public class LoginMessage extends DeviceVersion {

	private static final long serialVersionUID = 8544261101249107395L;

	private String deviceModel;

    private double lon;

    private double lat;

    private String phone;

    /**
     * Defaults to "binary", whose six characters exactly fill the 6-wide field it is encoded in.
     */
    private String contentType = "binary";

    private String certificate;

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }
	
    @Override
    public ByteBuf toBinary(ByteBuf buff, Map<String, Object> context) {
        super.toBinary(buff, context);
        // The version is parsed after the parent fields are written but before the model. An
        // unparsable version therefore stops encoding partway through, with only the parent fields
        // in the buffer.
        double version = Double.parseDouble(this.protocolVer());
        NettyUtil.writeChars(buff, this.getDeviceModel(),10);
        buff.writeDouble(this.getLon());
        buff.writeDouble(this.getLat());
        if(version>1) {
        	NettyUtil.writeVarchar(buff, this.getPhone());
        }else {
        	NettyUtil.writeChars(buff, this.getPhone(),18);
        }
        NettyUtil.writeChars(buff, this.getContentType(),6);
        // The certificate is variable-length in every version and is always the last field of the
        // message.
        NettyUtil.writeVarchar(buff, this.getCertificate());
        return buff;
    }

    @Override
    public Message fromBinary(ByteBuf buff, Map<String, Object> context) {
        super.fromBinary(buff, context);
        double version = Double.parseDouble(this.protocolVer());
        this.setDeviceModel(NettyUtil.readChars(buff, 10, true));
        this.setLon(buff.readDouble());
        this.setLat(buff.readDouble());
        if(version>1) {
        	this.setPhone(NettyUtil.readVarchar(buff));
        }else {
        	this.setPhone(NettyUtil.readChars(buff, 18, true));
        }
        this.setContentType(NettyUtil.readChars(buff, 6, true));
        this.setCertificate(NettyUtil.readVarchar(buff));
        return this;
    }

}
