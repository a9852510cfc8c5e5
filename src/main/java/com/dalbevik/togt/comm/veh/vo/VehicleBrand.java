/*
 * Pairs a brand code with its display name, for the brand lists the server sends.
 */
package com.dalbevik.togt.comm.veh.vo;

import org.fenbetor.rock.comm.netty.parser.Message;

/**
 * A vehicle brand; its id is the brand code.
 */
public class VehicleBrand extends Message {
	private static final long serialVersionUID = 5008423580981736921L;

	private String brand;
	private String brandName;

	@Override
	public String id() {
		// The brand code serves as the message id, and stays null until setBrand is called.
		return getBrand();
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}
}
