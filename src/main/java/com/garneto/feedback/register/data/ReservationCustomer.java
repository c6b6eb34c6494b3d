package com.garneto.feedback.register.data;

import com.garneto.data.dto.AbstractDto;

import javax.persistence.Column;
import javax.persistence.Entity;

/**
 * The person a reservation is made for, found by e-mail.
 */
@Entity
public class ReservationCustomer extends AbstractDto {
	private static final long serialVersionUID = 4826133870127361957L;

	@Column
	private String email;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

}
