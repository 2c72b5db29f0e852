package com.example.allergenbuddy.domain

class AllergenMatcher {

    /**
     * Parse productIngredients and return the sensitivities found in it.
     * Matching is case-insensitive against the trimmed sensitivity names.
     */
    fun containsSensitiveIngredient(productIngredients: String?, sensitivities: List<String>): List<String> {
        if (productIngredients.isNullOrBlank() || sensitivities.isEmpty()) return emptyList()
        val lower = productIngredients.lowercase()
        // build a single regex matching any of the sensitivity words (no word boundaries)
        val patterns = sensitivities.filter { it.isNotBlank() }
            .joinToString("|") { Regex.escape(it.trim().lowercase()) }
        // An empty pattern would match everywhere.
        if (patterns.isEmpty()) return emptyList()
        val re = Regex(patterns)
        // Matches never overlap, so text taken by one alternative can't also count for another.
        val found = re.findAll(lower).map { it.value }.toSet()
        // Returns entries in their original spelling and order, duplicates included.
        return sensitivities.filter { s ->
            s.trim().lowercase().let { it.isNotEmpty() && found.contains(it) }
        }
    }
}
