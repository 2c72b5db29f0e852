/*
 * Defines ten built-in presets, each pairing a display name with a list of lowercase ingredient
 * terms. The first, Migraine Triggers, is by far the longest, and comment headings split it into
 * groups such as glutamates, sulfites, fruits, meats and beverages. Each of the other nine covers
 * one common allergen group with a few terms and synonyms. Most terms are single words, but some
 * are multiword phrases and some sit inside longer ones, such as beet inside red beet, fish inside
 * fish sauce, or lecithin inside hydrolyzed lecithin.
 */
package com.example.allergenbuddy.data.model

/**
 * The same term can appear in more than one preset. Cheese is in both Migraine Triggers and
 * Lactose / Dairy, and malt and brewer's yeast are in both Migraine Triggers and Gluten / Celiac.
 * Peanut, walnut, pecan, fish, soy, tofu, tempeh and miso also appear under Migraine Triggers, as
 * do five of the seven Shellfish terms. Combining the terms of several presets therefore gives
 * repeats. Each Sensitivity row gets a generated id, so inserting every term as a new row would
 * keep those repeats. The lists are not in alphabetical order, but getAll returns stored names
 * sorted by name.
 */
val PRESETS = listOf(
    SensitivityPreset(
        name = "Migraine Triggers",
        sensitivities = listOf(
            // GLUTAMATES
            "msg","monosodium glutamate","glutamate","glutamic acid",
            // HYDROLYZED PROTEINS
            "hydrolyzed vegetable protein","hydrolyzed plant protein","hydrolyzed protein",
            "autolyzed yeast","yeast extract","yeast food","yeast nutrient",
            "sodium caseinate","calcium caseinate","gelatin","textured protein",
            "tvp","vetsin","ajinomoto",
            // SYNTHETIC ADDITIVES
            "artificial color","artificial flavor","benzoyl peroxide","bha","bht",
            "butylated hydroxyanisole","butylated hydroxytoluene","guar gum",
            "hydrolyzed lecithin","microbial culture","microbial enzyme","preservative",
            // SULFITES
            "sulfite","calcium hydrogen sulfite","calcium sulfite",
            "potassium hydrogen sulfite","potassium metabisulfite","potassium sulfite",
            "sodium bisulfite","sodium hydrogen sulfite","sodium metabisulfite",
            "sodium sulfite","sulfite ammonia caramel","sulfur dioxide",
            // YEAST
            "brewer's yeast","nutritional yeast",
            // VEGETABLES
            "avocado","red beet","beet","eggplant","fava bean","broad bean",
            "green pea","olive","onion","potato","pumpkin","snow pea",
            "spinach","sweet potato","tomato","tomato sauce","ketchup",
            "arugula","bok choi","chervil","celery","celeriac","cress",
            "cucumber","endive","fennel","green bean","kohlrabi","leek",
            "lettuce","lima bean","melon","parsley",
            // FRUITS
            "apricot","banana","overripe banana","cherry","citrus","orange",
            "lemon","lime","grapefruit","cranberry","currant","date",
            "grape","loganberry","mulberry","nectarine","papaya","peach",
            "pineapple","plum","prune","raisin","raspberry","strawberry",
            "overripe fruit","dried fruit",
            // MEATS & CURED
            "bacon","hot dog","prosciutto","pepperoni","lunch meat",
            "cold cut","cured meat","smoked meat","aged meat","processed meat",
            "canned meat","tenderized meat","pre-ground meat","liver","game meat",
            // FISH, SHELLFISH & EGG
            "fish","shellfish","shrimp","crab","lobster","prawn","raw egg white",
            // AGED/FERMENTED DAIRY
            "cheese","aged cheese","sour cream","processed cheese","buttermilk",
            "yogurt","kefir","fermented dairy",
            // FERMENTED FOODS
            "fermented","sauerkraut","kimchi","pickles","miso","coleslaw",
            // SOY & LEGUMES
            "soy","soybean","tofu","tempeh","soy sauce","teriyaki sauce",
            "fish sauce","red bean","peanut","peanut butter",
            // TREE NUTS & SEEDS
            "walnut","pecan","coconut","quinoa","amaranth","nut","seed",
            // PROCESSED INGREDIENTS
            "bleached flour","modified flour","modified gluten","barley malt",
            "malt","vinegar","soybean oil","margarine","salad dressing",
            "gravy","mustard",
            // SPICES
            "anise","cinnamon","clove","curry powder","hot paprika","paprika",
            "nutmeg","spices",
            // SWEETS
            "chocolate","cocoa","flavored gelatin","artificial sweetener",
            "aspartame","nutrasweet","sucralose","saccharin","flavoring syrup",
            "frosting","icing","dessert filling","candy","cake decoration",
            // BEVERAGES
            "coffee","caffeine","tea","black tea","green tea","white tea",
            "soda","fruit juice","carbonated beverage","mineral water",
            "alcohol","wine","red wine","beer","spirit","fermented beverage",
            // OTHER
            "mincemeat"
        )
    ),
    SensitivityPreset(
        name = "Lactose / Dairy",
        sensitivities = listOf(
            "milk","lactose","cream","whey","casein","curd","butter","cheese","dairy"
        )
    ),
    SensitivityPreset(
        name = "Gluten / Celiac",
        sensitivities = listOf(
            "gluten","wheat","barley","rye","malt","brewer's yeast","triticale"
        )
    ),
    SensitivityPreset(
        name = "Peanut",
        sensitivities = listOf(
            "peanut","arachis","goober"
        )
    ),
    SensitivityPreset(
        name = "Tree Nut",
        sensitivities = listOf(
            "almond","walnut","cashew","pistachio","pecan","hazelnut",
            "macadamia","brazil nut"
        )
    ),
    SensitivityPreset(
        name = "Egg",
        sensitivities = listOf(
            "egg","albumin","globulin","lysozyme","lecithin","mayonnaise"
        )
    ),
    SensitivityPreset(
        name = "Shellfish",
        sensitivities = listOf(
            "shrimp","crab","lobster","prawn","shellfish","crawfish","krill"
        )
    ),
    SensitivityPreset(
        name = "Soy",
        sensitivities = listOf(
            "soy","soya","edamame","tofu","tempeh","miso"
        )
    ),
    SensitivityPreset(
        name = "Fish",
        sensitivities = listOf(
            "fish","cod","salmon","tuna","tilapia","halibut","snapper"
        )
    ),
    SensitivityPreset(
        name = "Sesame",
        sensitivities = listOf(
            "sesame","tahini","gingelly","benne"
        )
    )
)
