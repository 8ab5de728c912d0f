package com.renrimex.blockchain.model.bean.bbs;

import java.util.List;

/**
 * Choices offered when collecting the user's interests: professions and age groups. The
 * collection view is shown only when both lists are present.
 */
public class UserInterestData {

    private List<String> profession;
    private List<String> ageGroup;

    public List<String> getProfession() {
        return profession;
    }

    public List<String> getAgeGroup() {
        return ageGroup;
    }
}
