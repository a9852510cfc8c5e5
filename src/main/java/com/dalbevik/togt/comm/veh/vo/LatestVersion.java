/*
 * Holds two parallel groups of version data, a minimum entry and a latest entry, each made of
 * version, date, description and URL strings. A code field serves as the message identity. Dates
 * and versions stay plain strings with no parsing or comparison. Nothing here keeps the minimum
 * and latest entries consistent, so whoever fills the object is responsible for that.
 */
package com.dalbevik.togt.comm.veh.vo;

import org.fenbetor.rock.comm.netty.parser.Message;

public class LatestVersion extends Message {

	private static final long serialVersionUID = 7080190737162017607L;

	private String code;
	private String minVer;
	private String minVerDate;
	private String minVerDescr;
	private String minVerUrl;
	private String lastVer;
	private String lastVerDate;
	private String lastVerDescr;
	private String lastVerUrl;

	/**
	 * The Message identity is the code field, so instances with equal codes report the same id; id
	 * returns null until setCode has been called.
	 */
	@Override
	public String id() {
		return getCode();
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMinVer() {
		return minVer;
	}

	public void setMinVer(String minVer) {
		this.minVer = minVer;
	}

	public String getMinVerDate() {
		return minVerDate;
	}

	public void setMinVerDate(String minVerDate) {
		this.minVerDate = minVerDate;
	}

	public String getMinVerDescr() {
		return minVerDescr;
	}

	public void setMinVerDescr(String minVerDescr) {
		this.minVerDescr = minVerDescr;
	}

	public String getMinVerUrl() {
		return minVerUrl;
	}

	public void setMinVerUrl(String minVerUrl) {
		this.minVerUrl = minVerUrl;
	}

	public String getLastVer() {
		return lastVer;
	}

	public void setLastVer(String lastVer) {
		this.lastVer = lastVer;
	}

	public String getLastVerDate() {
		return lastVerDate;
	}

	public void setLastVerDate(String lastVerDate) {
		this.lastVerDate = lastVerDate;
	}

	public String getLastVerDescr() {
		return lastVerDescr;
	}

	public void setLastVerDescr(String lastVerDescr) {
		this.lastVerDescr = lastVerDescr;
	}

	public String getLastVerUrl() {
		return lastVerUrl;
	}

	public void setLastVerUrl(String lastVerUrl) {
		this.lastVerUrl = lastVerUrl;
	}

}
