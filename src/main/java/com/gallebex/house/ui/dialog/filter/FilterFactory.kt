package com.gallebex.house.ui.dialog.filter

class FilterFactory
