package com.example.allergenbuddy.domain

class AllergenMatcher {

    /**
     * Parse productIngredients and return the sensitivities found in it.
     * Matching is case-insensitive against the trimmed sensitivity names.
     */
    fun findSensitiveIngredients(productIngredients: String?, sensitivities: List<String>): List<String> {
        if (productIngredients.isNullOrBlank() || sensitivities.isEmpty()) return emptyList()
        val lower = productIngredients.lowercase()
        // Each sensitivity word is searched for on its own (no word boundaries), so one that lies
        // inside another, such as "nut" in "walnut", is found too.
        // Returns entries in their original spelling and order, duplicates included.
        return sensitivities.filter { s ->
            s.trim().lowercase().let { it.isNotEmpty() && lower.contains(it) }
        }
    }
}
