package com.garneto.feedback.register.data;

import com.garneto.data.dto.AbstractDto;

import javax.persistence.Entity;

/**
 * A record of why a price tier applies; it holds no more than the common record fields.
 */
@Entity
public class PriceTierRationale extends AbstractDto {
	private static final long serialVersionUID = -4128536608372106385L;

}
